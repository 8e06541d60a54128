/*
 * Executor step after a server reply: inserts every ad, updates the local digest for the loader's
 * type, and posts MSG_SUCCESS (literal 3). The message carries only the unexpired ads, or null if
 * all have expired.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.core.db.helper.AdvertisementHelper;

import java.util.List;

class AdvertisementSaveTask implements Runnable {

    final AdvertisementLoader loader;
    final List datum;

    AdvertisementSaveTask(AdvertisementLoader loader, List datum) {
        this.loader = loader;
        this.datum = datum;
    }

    @Override
    public void run() {
        for (AdvertisementModel advertisement : (List<AdvertisementModel>) datum) {
            AdvertisementHelper.getInstance(loader.context).insert(advertisement);
        }
        loader.saveDigest();
        loader.sendMessage(3, loader.filterExpired(datum));
    }

}

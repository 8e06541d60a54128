/*
 * Runs on the task executor and picks the ad source. On a digest match it posts the cached rows
 * for the loader's region and type as MSG_SUCCESS (literal 3). Otherwise it clears the stored ads
 * and starts a server request, whose reply arrives in the loader's onNetContent.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.core.db.helper.AdvertisementHelper;

import java.util.List;

class AdvertisementQueryTask implements Runnable {

    final AdvertisementLoader loader;

    AdvertisementQueryTask(AdvertisementLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.isDigestSame()) {
            List<AdvertisementModel> caches = AdvertisementHelper.getInstance(loader.context).query(loader.regionCode,
                    loader.adType);
            loader.sendMessage(3, caches);
        } else {
            // The delete is by type only, so rows of that type for every region are removed.
            AdvertisementHelper.getInstance(loader.context).deleteForType(loader.adType);
            loader.dataFetcher.getAdvertisements(loader.regionCode, loader.adType);
        }
    }

}

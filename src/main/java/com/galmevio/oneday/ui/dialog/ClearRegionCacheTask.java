/*
 * Deletes all cached province, city and district rows, then posts message 13 so RegionHandler
 * requests provinces from the server. Clearing first lets the next province save be the only row,
 * which LoadProvincesTask requires.
 */
package com.galmevio.oneday.ui.dialog;

import com.galmevio.oneday.core.db.helper.CityHelper;
import com.galmevio.oneday.core.db.helper.ProvinceHelper;
import com.galmevio.oneday.core.db.helper.RegionHelper;

class ClearRegionCacheTask implements Runnable {

    final RegionPickerDialog dialog;

    ClearRegionCacheTask(RegionPickerDialog pd) {
        this.dialog = pd;
    }

    @Override
    public void run() {
        ProvinceHelper.getInstance(dialog.context).deleteAll();
        CityHelper.getInstance(dialog.context).deleteAll();
        RegionHelper.getInstance(dialog.context).deleteAll();
        dialog.handler.sendEmptyMessage(13);
    }

}

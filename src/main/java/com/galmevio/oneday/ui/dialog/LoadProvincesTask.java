/*
 * Loads provinces from the local cache, else from the server. A cache hit posts message 10 with
 * the first province, so RegionHandler shows the list and loads that province's cities.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Message;

import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.core.db.helper.ProvinceHelper;
import com.galmevio.oneday.core.db.model.ProvinceInfo;
import com.galmevio.oneday.util.JsonUtils;

import java.util.List;

class LoadProvincesTask implements Runnable {

    final RegionPickerDialog dialog;

    LoadProvincesTask(RegionPickerDialog pd) {
        this.dialog = pd;
    }

    @Override
    public void run() {
        List<ProvinceInfo> provinceList = ProvinceHelper.getInstance(dialog.context).query();
        // Only a single cached row is used; zero rows, as after ClearRegionCacheTask, or several
        // rows both lead to the server request below.
        if (provinceList != null && provinceList.size() == 1) {
            dialog.provinces = JsonUtils.parseArray(provinceList.get(0).getJsonString(),
                    RegionModel.class);
            if (dialog.provinces != null && dialog.provinces.size() > 0) {
                Message msg = dialog.handler.obtainMessage();
                msg.what = 10;
                msg.obj = dialog.provinces.get(0);
                dialog.handler.sendMessage(msg);
                return;
            }
        }
        dialog.regionApi.getProvinceInfo(dialog.user.getAccessToken());
    }

}

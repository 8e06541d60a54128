/*
 * Fills dialog.districts for one city, preferring the RegionHelper cache keyed by the city's
 * region id. Only the first cached row is parsed; a non-empty result posts message 12, and
 * RegionHandler then prepends the prompt item.
 */
package com.galmevio.oneday.ui.dialog;

import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.core.db.helper.RegionHelper;
import com.galmevio.oneday.core.db.model.RegionInfo;
import com.galmevio.oneday.util.JsonUtils;

import java.util.List;

class LoadDistrictsTask implements Runnable {

    final RegionPickerDialog dialog;
    final RegionModel model;

    LoadDistrictsTask(RegionPickerDialog pd, RegionModel model) {
        this.dialog = pd;
        this.model = model;
    }

    @Override
    public void run() {
        List<RegionInfo> districtList = RegionHelper.getInstance(
                dialog.context).query(model.getRegionId());
        if (districtList != null && districtList.size() > 0) {
            dialog.districts = JsonUtils.parseArray(districtList.get(0).getJsonString(),
                    RegionModel.class);
            if (dialog.districts != null && dialog.districts.size() > 0) {
                dialog.handler.sendEmptyMessage(12);
                return;
            }
        }
        // A missing row, a null parse or an empty list falls through to a server request answered
        // in onDistrictsLoaded.
        dialog.regionApi.getRegionInfo(dialog.user.getAccessToken(), model.getRegionId());
    }

}

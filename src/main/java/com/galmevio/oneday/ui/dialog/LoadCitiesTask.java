/*
 * Fills dialog.cities for one province, preferring the local cache keyed by the province's region
 * id. Only the first cached row is parsed; a non-empty result posts message 11 for RegionHandler.
 */
package com.galmevio.oneday.ui.dialog;

import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.core.db.helper.CityHelper;
import com.galmevio.oneday.core.db.model.CityInfo;
import com.galmevio.oneday.util.JsonUtils;

import java.util.List;

class LoadCitiesTask implements Runnable {

    final RegionPickerDialog dialog;
    final RegionModel model;

    LoadCitiesTask(RegionPickerDialog pd, RegionModel model) {
        this.dialog = pd;
        this.model = model;
    }

    @Override
    public void run() {
        List<CityInfo> cityList = CityHelper.getInstance(dialog.context)
                .query(model.getRegionId());
        if (cityList != null && cityList.size() > 0) {
            dialog.cities = JsonUtils.parseArray(cityList.get(0).getJsonString(),
                    RegionModel.class);
            if (dialog.cities != null && dialog.cities.size() > 0) {
                dialog.handler.sendEmptyMessage(11);
                return;
            }
        }
        // No row, a null parse or an empty list all fall through to a server request, whose reply
        // arrives in onCitiesLoaded.
        dialog.regionApi.getCityInfo(dialog.user.getAccessToken(), model.getRegionId());

    }

}

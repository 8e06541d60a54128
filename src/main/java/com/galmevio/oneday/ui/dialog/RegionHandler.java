/*
 * Runs region-loading results on the Looper of the thread that constructed RegionPickerDialog,
 * where this handler is made. Messages 10 to 13 come from the load and clear tasks and from
 * onProvincesLoaded.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Handler;
import android.os.Message;

import com.galmevio.oneday.bean.RegionModel;

class RegionHandler extends Handler {

    final RegionPickerDialog dialog;

    RegionHandler(RegionPickerDialog pd) {
        this.dialog = pd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:// 省级数据加载完成
                // obj is null for the empty message from onProvincesLoaded, which requests cities
                // itself.
                if (msg.obj != null)
                    dialog.loadCitiesFor((RegionModel) msg.obj);
                dialog.provinceAdapter.setData(dialog.provinces);
                break;
            case 11:// 市级数据加载完成
                // Index 0 becomes the prompt again, which onClick and onCityScrollFinished treat
                // as no selection.
                dialog.cities.add(0, dialog.cityPlaceholder);
                dialog.cityAdapter.setData(dialog.cities);
                break;
            case 12:// 区级数据加载完成
                dialog.districts.add(0, dialog.districtPlaceholder);
                dialog.districtAdapter.setData(dialog.districts);
                break;
            case 13:// 从本地数据拿不到地区信息，由服务器拉取
                dialog.regionApi.getProvinceInfo(dialog.user.getAccessToken());
                break;
        }
    }

}

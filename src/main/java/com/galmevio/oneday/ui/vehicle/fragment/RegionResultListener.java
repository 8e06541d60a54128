/*
 * Writes the region chosen in the province wheel dialog into VehicleBaseInfoFragment's region
 * label, using String.valueOf on the result.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import com.galmevio.oneday.ui.dialog.callback.ResultCallback;

class RegionResultListener implements ResultCallback {
    final VehicleBaseInfoFragment fragment;

    RegionResultListener(VehicleBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        fragment.regionView.setText(String.valueOf(result));
    }
}

/*
 * When the message dialog from a failed eligibility check calls back, closes the fragment's host
 * activity.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import com.galmevio.oneday.core.callback2.ResultCallback;

class VehicleCheckDialogListener implements ResultCallback {
    final VehicleBaseInfoFragment fragment;

    VehicleCheckDialogListener(VehicleBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callBack() {
        fragment.activity.finish();
    }
}

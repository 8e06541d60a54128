package com.galmevio.oneday.ui.vehicle.fragment;

import com.galmevio.oneday.core.callback.ConfirmCallback;

/**
 * Confirming the cannot-add dialog closes the add-vehicle screen.
 */
class VehicleCheckDialogListener implements ConfirmCallback {
    final VehicleBaseInfoFragment fragment;

    VehicleCheckDialogListener(VehicleBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callBack() {
        fragment.activity.finish();
    }
}

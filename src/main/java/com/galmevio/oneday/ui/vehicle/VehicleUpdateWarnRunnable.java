/*
 * When run, hides the loading indicator on VehicleUpdateActivity and then shows the captured
 * message as a short warning toast.
 */
package com.galmevio.oneday.ui.vehicle;

import com.galmevio.oneday.util.ToastUtils;

class VehicleUpdateWarnRunnable implements Runnable {
    final VehicleUpdateActivity activity;
    final String message;

    VehicleUpdateWarnRunnable(VehicleUpdateActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.hideLoading();
        ToastUtils.showWarnShort(activity, message);
    }
}

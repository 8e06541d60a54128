/*
 * When run, hides the loading indicator on VehicleUpdateActivity and then hands the captured
 * result data to onUpdateSuccess.
 */
package com.galmevio.oneday.ui.vehicle;

class VehicleUpdateSuccessRunnable implements Runnable {
    final VehicleUpdateActivity activity;
    final Object data;

    VehicleUpdateSuccessRunnable(VehicleUpdateActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Loading is hidden before the success handler runs.
        activity.hideLoading();
        activity.onUpdateSuccess(data);
    }
}

/*
 * Reacts to the license image load on VehicleDetailActivity. On completion it swaps the loading
 * label for the image and, for a vehicle with status 2, shows the transfer icon. On error it
 * disables the image view.
 */
package com.galmevio.oneday.ui.vehicle;

import android.graphics.Bitmap;
import android.view.View;

import com.galmevio.oneday.lib.image.listener.LoadListener;

class VehicleDetailLoadListener implements LoadListener {
    final VehicleDetailActivity activity;

    VehicleDetailLoadListener(VehicleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.licenseLoadingTv.setVisibility(View.GONE);
        activity.licenseImageIv.setVisibility(View.VISIBLE);
        // Only status 2 reveals the transfer icon. Other statuses leave it as it was.
        if (activity.vehicle.getStatus() == 2)
            activity.transferIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String err) {
        activity.licenseImageIv.setEnabled(false);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
    }
}

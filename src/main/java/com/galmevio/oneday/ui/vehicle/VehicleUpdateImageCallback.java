/*
 * Updates VehicleUpdateActivity when its license image finishes loading. It hides the loading
 * label, shows the image, switches the hint to the tap-to-change text and enables submit. Error
 * and bitmap callbacks do nothing.
 */
package com.galmevio.oneday.ui.vehicle;

import android.graphics.Bitmap;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.image.listener.LoadListener;

class VehicleUpdateImageCallback implements LoadListener {
    final VehicleUpdateActivity activity;

    VehicleUpdateImageCallback(VehicleUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.licenseLoadingTv.setVisibility(View.GONE);
        activity.licenseImage.setVisibility(View.VISIBLE);
        activity.imageHintTv.setText(R.string.click_with_change_img);
        // Among these callbacks, only completion turns the submit button on.
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onError(String err) {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
    }
}

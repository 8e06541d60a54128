/*
 * Writes a picker result into the province code label on VehicleUpdateActivity.
 */
package com.galmevio.oneday.ui.vehicle;

import com.galmevio.oneday.ui.dialog.callback.ResultCallback;

class VehicleUpdateResultListener implements ResultCallback {
    final VehicleUpdateActivity activity;

    VehicleUpdateResultListener(VehicleUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        // String.valueOf turns a null result into the text "null" rather than throwing.
        activity.provinceCodeTv.setText(String.valueOf(data));
    }
}

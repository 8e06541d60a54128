/*
 * Writes the region chosen in the picker into the edit screen's regionView, which saveAddress
 * compares with the stored region.
 */
package com.galmevio.oneday.ui.address;

import com.galmevio.oneday.ui.dialog.callback.ResultCallback;

class EditRegionListener implements ResultCallback {

    final AddressManagerActivity activity;
    EditRegionListener(AddressManagerActivity edit) {
        activity = edit;
    }

    @Override
    public void onResult(Object data) {
        activity.regionView.setText(String.valueOf(data));
    }
}

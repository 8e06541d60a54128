/*
 * Writes the region chosen in the picker into the create screen's regionView, where saveAddress
 * reads and validates it.
 */
package com.galmevio.oneday.ui.address;

import com.galmevio.oneday.ui.dialog.callback.ResultCallback;

class CreateRegionListener implements ResultCallback {

    final AddressCreateActivity activity;
    CreateRegionListener(AddressCreateActivity createActivity) {
        activity = createActivity;
    }

    @Override
    public void onResult(Object data) {
        activity.regionView.setText(String.valueOf(data));
    }
}

/*
 * On click, starts the address-creation screen from the held activity with request code 22, so its
 * result returns to that activity.
 */
package com.galmevio.oneday.ui.address;

import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
    final AddressNActivity activity;

    AddAddressClickListener(AddressNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddressCreateActivity.startActivityForResult(activity, 22);
    }
}

/*
 * Opens the address management screen with request code 11 for the address stored in the clicked
 * view's tag. The adapter's context must be an Activity for the cast to succeed.
 */
package com.galmevio.oneday.ui.address.adapter;

import android.app.Activity;
import android.view.View;

import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.ui.address.AddressManagerActivity;

class EditAddressClickListener implements View.OnClickListener {
    final AddressAdapter adapter;

    EditAddressClickListener(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AddressModel addressModel = (AddressModel) v.getTag();
        AddressManagerActivity.startActivityForResult((Activity) adapter.context,
            addressModel, 11);
    }
}

/*
 * Confirm-dialog handler for deleting one address from the list screen: the right button asks the
 * server to delete the address given at construction, and the left button does nothing.
 */
package com.galmevio.oneday.ui.address;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class AddressDeleteListener implements DialogButtonListener {

    final AddressNActivity activity;
    final AddressModel model;
    AddressDeleteListener(AddressNActivity addressNActivity, AddressModel address) {
        activity = addressNActivity;
        model = address;
    }

    @Override
    public void onDialogLeftClick(View view, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View view, DialogFragment dialog) {
        // The reply reaches AddressNActivity.onNetContent, whose delete branch reloads the list.
        activity.addressPresenter.deleteAddress(UserInfoManager.getInstance().getUserInfo().getAccessToken(), model.getAddressId());
    }
}

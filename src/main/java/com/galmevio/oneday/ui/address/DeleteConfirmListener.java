/*
 * Handles the edit screen's delete confirmation: the left button does nothing, and the right one
 * deletes the screen's current address.
 */
package com.galmevio.oneday.ui.address;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class DeleteConfirmListener implements DialogButtonListener {

    final AddressManagerActivity activity;
    DeleteConfirmListener(AddressManagerActivity managerActivity) {
        activity = managerActivity;
    }

    @Override
    public void onDialogLeftClick(View view, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View view, DialogFragment dialog) {
        // With no logged-in user the tap has no effect. Otherwise the progress dialog is shown
        // before the request, and the reply reaches AddressManagerActivity.onNetContent.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            activity.showProgressDialog(activity.getString(R.string.delete_address));
            activity.addressPresenter.deleteAddress(UserInfoManager.getInstance().getUserInfo().getAccessToken(), activity.address.getAddressId());
        }
    }
}

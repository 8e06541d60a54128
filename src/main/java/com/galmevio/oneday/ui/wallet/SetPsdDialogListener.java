/*
 * Button handler for the set-password dialog shown by WalletActivity: the left button does nothing
 * here, and the right button starts SetPsdActivity from the wallet screen with the argument 0x01.
 */
package com.galmevio.oneday.ui.wallet;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.SetPsdActivity;

class SetPsdDialogListener implements DialogButtonListener {

    final WalletActivity activity;

    SetPsdDialogListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View view, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View rightBtn, DialogFragment dialog) {
        SetPsdActivity.startActivity(activity, 0x01);
    }
}

/*
 * Handles the set-password prompt shown when the account status is 2. The left button does
 * nothing. The right button opens the password screen and leaves the calendar activity open
 * beneath it.
 */
package com.galmevio.oneday.ui.qting;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.SetPsdActivity;

class SetPsdDialogListener implements DialogButtonListener {
    final QtingNewActivity activity;

    SetPsdDialogListener(QtingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {
        SetPsdActivity.startActivity(activity, 1);
    }
}

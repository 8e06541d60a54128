/*
 * Handles the buttons of the sign-in prompt that appears when confirming with no user. The left
 * button does nothing. The right button opens the login screen and finishes the calling activity,
 * so the calendar is not left behind it.
 */
package com.galmevio.oneday.ui.qting;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.LoginActivity;

class LoginDialogListener implements DialogButtonListener {
    final QtingNewActivity activity;

    LoginDialogListener(QtingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {
        LoginActivity.startActivity(activity);
        activity.finish();
    }
}

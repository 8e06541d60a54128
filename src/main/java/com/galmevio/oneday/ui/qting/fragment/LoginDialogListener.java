/*
 * Handles the login prompt dialog. The left button does nothing. The right button opens the login
 * screen and finishes the fragment's host activity.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.LoginActivity;

class LoginDialogListener implements DialogButtonListener {
    final QtingFragment fragment;

    LoginDialogListener(QtingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {
    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {
        LoginActivity.startActivity(fragment.getActivity());
        // Finishing here means pressing back from login does not return to this screen.
        fragment.getActivity().finish();
    }
}

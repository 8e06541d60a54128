/*
 * Handles the set-password dialog. The left button does nothing, and the right button opens the
 * password screen, passing 1.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.SetPsdActivity;

class SetPsdDialogListener implements DialogButtonListener {
    final QtingFragment fragment;

    SetPsdDialogListener(QtingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {
        // The cast requires fragment.context to hold an Activity, otherwise a ClassCastException
        // is thrown.
        SetPsdActivity.startActivity((Activity) fragment.context, 1);
    }
}

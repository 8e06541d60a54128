package com.galmevio.oneday.ui.qting;

import android.support.v4.app.ae;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.SetPsdActivity;

/**
 * Right button opens password setup. The left button does nothing here.
 */
class SetPsdDialogListener implements DialogButtonListener {
    final QtingNewActivity activity;

    SetPsdDialogListener(QtingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View v, ae manager) {

    }

    @Override
    public void onDialogRightClick(View v, ae manager) {
        SetPsdActivity.startActivity(activity, 1);
    }
}

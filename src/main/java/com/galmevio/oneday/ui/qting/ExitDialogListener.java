package com.galmevio.oneday.ui.qting;

import android.support.v4.app.ae;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

/**
 * Left button discards the edits by finishing. Right button runs the full confirm flow, which may
 * stop at a dialog or toast instead of leaving.
 */
class ExitDialogListener implements DialogButtonListener {
    final QtingNewActivity activity;

    ExitDialogListener(QtingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View v,ae ma) {
        activity.finish();
    }

    @Override
    public void onDialogRightClick(View v,ae ma) {
        activity.onConfirmQting();
    }
}

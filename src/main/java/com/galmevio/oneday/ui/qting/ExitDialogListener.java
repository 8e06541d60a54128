/*
 * Handles the buttons of the dialog that onBackPressed shows when an edited plan is unsaved. The
 * left button closes the activity and drops the edits, and the right button runs the normal
 * confirm flow.
 */
package com.galmevio.oneday.ui.qting;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class ExitDialogListener implements DialogButtonListener {
    final QtingNewActivity activity;

    ExitDialogListener(QtingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View v,DialogFragment dialog) {
        activity.finish();
    }

    @Override
    public void onDialogRightClick(View v,DialogFragment dialog) {
        activity.onConfirmQting();
    }
}

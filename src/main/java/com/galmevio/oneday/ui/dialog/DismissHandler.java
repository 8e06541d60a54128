/*
 * Handler that ProgressDialog sends empty messages to; any message dismisses the fragment's Dialog
 * when one exists.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final ProgressDialog dialog;

    DismissHandler(ProgressDialog progressdialog) {
        dialog = progressdialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // getDialog() is null before the Dialog is created or after it is torn down, so a late
        // delayed message then does nothing.
        if (dialog.getDialog() != null) {
            dialog.getDialog().dismiss();
        }
    }
}

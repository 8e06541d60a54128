/*
 * Click handler for MessageDialog's button: it runs the dialog's callback when one is set and then
 * dismisses the dialog, in that order.
 */
package com.galmevio.oneday.ui.dialog;

import android.view.View;

class MessageDialogClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    MessageDialogClickListener(MessageDialog messagedialog) {
        this.dialog = messagedialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.callBack();
        }
        dialog.getDialog().dismiss();
    }
}

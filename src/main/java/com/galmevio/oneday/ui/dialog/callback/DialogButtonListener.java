/*
 * Receives the left and right button clicks of a two-button dialog, with the clicked view and the
 * dialog.
 */
package com.galmevio.oneday.ui.dialog.callback;

import android.support.v4.app.DialogFragment;
import android.view.View;

public interface DialogButtonListener {

    void onDialogLeftClick(View view, DialogFragment dialog);
    void onDialogRightClick(View view, DialogFragment dialog);
}

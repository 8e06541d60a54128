/*
 * Key listener set on the progress dialog's root view; it consumes back-key presses at the moment
 * they go down.
 */
package com.galmevio.oneday.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener
        implements View.OnKeyListener {

    final ProgressDialog dialog;

    BackKeyListener(ProgressDialog progressdialog) {
        dialog = progressdialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN; true is returned only for that event on the back key, and every
        // other key or action goes to default handling.
        return event.getAction() == 0 && keyCode == KeyEvent.KEYCODE_BACK;
    }

}

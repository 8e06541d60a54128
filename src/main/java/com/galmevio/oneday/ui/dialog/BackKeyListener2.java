/*
 * Consumes Back key presses on a dialog's view and shows the force-update warning toast instead,
 * so Back cannot close the dialog.
 */
package com.galmevio.oneday.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ToastUtils;

class BackKeyListener2 implements View.OnKeyListener{

    final BaseDialog dialog;

    BackKeyListener2(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                ToastUtils.showWarnShort(dialog.getActivity(), R.string.force_update_now_hint);
                return true;
            }
        }
        // Only Back's down event is consumed; up events and every other key return false and pass
        // through.
        return false;
    }

}

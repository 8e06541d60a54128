/*
 * Button handler for the commit dialog. The left button commits and stores the returned flag in
 * the fragment's committing field. The right button exits the fragment with its animation.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class CommitDialogListener implements DialogButtonListener {
    final QtingFragment fragment;

    CommitDialogListener(QtingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {
        fragment.committing = fragment.commitQtingInfo();
    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {
        fragment.exitWithAnimation();
    }
}

/*
 * Handles the logout confirmation dialog's buttons for MoreActivity.
 */
package com.galmevio.oneday.ui.more;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class LogoutDialogListener implements DialogButtonListener {
    final MoreActivity activity;

    LogoutDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends a server logout only when a user is known, then always clears the local session
     * through doLogout without waiting for the network result.
     */
    @Override
    public void onDialogLeftClick(View view, DialogFragment dialog) {
        if (activity.user != null) {
            activity.authRequest.logout(activity.user.getAccessToken(), activity.user.getUserId());
        }
        activity.doLogout();

    }

    /**
     * The other button does nothing here, leaving the session as it is.
     */
    @Override
    public void onDialogRightClick(View view, DialogFragment dialog) {
    }
}

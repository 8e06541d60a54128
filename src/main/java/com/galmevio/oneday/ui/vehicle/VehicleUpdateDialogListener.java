/*
 * Button callbacks for a dialog on VehicleUpdateActivity. The left button does nothing. The right
 * button opens the login screen and closes the update screen.
 */
package com.galmevio.oneday.ui.vehicle;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.LoginActivity;

class VehicleUpdateDialogListener implements DialogButtonListener {
    final VehicleUpdateActivity activity;

    VehicleUpdateDialogListener(VehicleUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View view, DialogFragment dialog) {
    }

    @Override
    public void onDialogRightClick(View view, DialogFragment dialog) {
        LoginActivity.startActivity(activity);
        // Finishing after starting login takes the update screen off the back stack, so Back does
        // not return to it.
        activity.finish();
    }
}

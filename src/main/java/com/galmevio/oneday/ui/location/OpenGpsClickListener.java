/*
 * Dialog button callback bound to a LocationActivity, which it uses to open the system location
 * settings.
 */
package com.galmevio.oneday.ui.location;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

/**
 * The right button opens the system location settings; the left one (cancel) does nothing.
 */
class OpenGpsClickListener implements DialogButtonListener {
    /**
     * The context used to launch the settings screen.
     */
    final LocationActivity activity;

    OpenGpsClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogLeftClick(View view, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View view, DialogFragment dialog) {
        // Started from the activity, so the settings screen opens above it and going back returns
        // there.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}

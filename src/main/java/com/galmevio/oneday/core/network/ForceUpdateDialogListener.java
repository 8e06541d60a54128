/*
 * Button callback for ForceUpdateDialog. The right button passes the stored model to
 * AppUpdater.startDownload.
 */
package com.galmevio.oneday.core.network;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class ForceUpdateDialogListener implements DialogButtonListener {
    final AppUpdater owner;
    final VersionModel model;

    ForceUpdateDialogListener(AppUpdater owner, VersionModel model) {
        this.owner = owner;
        this.model = model;
    }

    /**
     * No action here, so the left button never starts a download.
     */
    @Override
    public void onDialogLeftClick(View v, DialogFragment fragment) {

    }

    @Override
    public void onDialogRightClick(View v, DialogFragment fragment) {
        owner.startDownload(model);
    }
}

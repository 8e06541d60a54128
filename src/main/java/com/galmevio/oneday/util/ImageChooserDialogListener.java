/*
 * Connects the image choice dialog to ImageChooser: the left button starts camera capture and the
 * right button opens the gallery picker, both through the held chooser.
 */
package com.galmevio.oneday.util;

import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class ImageChooserDialogListener implements DialogButtonListener{

    final ImageChooser imageChooser;

    ImageChooserDialogListener(ImageChooser imageChooser) {
        this.imageChooser = imageChooser;
    }

    @Override
    public void onDialogLeftClick(View v, android.support.v4.app.DialogFragment dialog) {
        this.imageChooser.captureImage();
    }

    @Override
    public void onDialogRightClick(View v, android.support.v4.app.DialogFragment dialog) {
        this.imageChooser.pickImageFromGallery();
    }
}

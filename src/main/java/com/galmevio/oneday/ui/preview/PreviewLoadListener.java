/*
 * Hides the preview spinner once loading finishes. onComplete is the only callback here with a
 * body, so the success and error paths share that single hide step.
 */
package com.galmevio.oneday.ui.preview;

import android.graphics.Bitmap;

import com.galmevio.oneday.lib.image.listener.LoadListener;

class PreviewLoadListener implements LoadListener {

    final PreviewActivity activity;

    PreviewLoadListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap resource) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onComplete() {
        activity.progressView.hide();
    }
}

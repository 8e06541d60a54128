/*
 * Puts a loaded bitmap into the activity's image view, or the default failure image on error, and
 * hides the activity's spinner in both cases.
 */
package com.galmevio.oneday.ui.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.galmevio.oneday.R;

class PreviewImageTarget extends com.a.a.a.b.b<Bitmap> {

    final PreviewActivity activity;

    PreviewImageTarget(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Uses the same drawable that loadImage passes as defaultSrc, so a failure looks the same
        // either way.
        activity.photoView.setImageResource(R.drawable.load_fail_default_bg);
        activity.progressView.hide();
    }

    @Override
    public void onResourceReady(Bitmap resource, com.a.a.a.a.a<? super Bitmap> glideAnimation) {
        activity.photoView.setImageBitmap(resource);
        activity.progressView.hide();
    }
}

/*
 * Closes the preview screen on any single tap on the image, whatever the tap coordinates are.
 */
package com.galmevio.oneday.ui.preview;

import android.view.View;

import com.galmevio.oneday.widget.photoview.OnViewTapListener;

class PreviewTapListener implements OnViewTapListener{

    final PreviewActivity activity;

    PreviewTapListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.finish();
    }
}

package com.galmevio.oneday.widget.photoview;

import android.view.View;

/**
 * Told of a single tap anywhere on a PhotoView, with the tap's view coordinates.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}

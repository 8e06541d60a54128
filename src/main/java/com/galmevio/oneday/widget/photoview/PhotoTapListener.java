package com.galmevio.oneday.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A confirmed single tap goes to the view tap listener; a double tap steps the zoom from fitted
 * to middle to maximum and back to fitted.
 */
class PhotoTapListener extends GestureDetector.SimpleOnGestureListener {

    final PhotoViewAttacher attacher;

    PhotoTapListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher.viewTapListener != null) {
            attacher.viewTapListener.onViewTap(attacher.imageView, e.getX(), e.getY());
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = attacher.getScale();
        float x = e.getX();
        float y = e.getY();
        if (scale < PhotoViewAttacher.MID_SCALE) {
            attacher.setScale(PhotoViewAttacher.MID_SCALE, x, y);
        } else if (scale < PhotoViewAttacher.MAX_SCALE) {
            attacher.setScale(PhotoViewAttacher.MAX_SCALE, x, y);
        } else {
            attacher.setScale(PhotoViewAttacher.MIN_SCALE, x, y);
        }
        return true;
    }
}

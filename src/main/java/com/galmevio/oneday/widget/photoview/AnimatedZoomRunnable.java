/*
 * Animates a zoom one frame at a time. Each run computes the scale for the elapsed time, applies
 * it to the attacher's supplementary matrix around a fixed focal point, lets the attacher clamp
 * and display, and reposts itself until the duration has passed.
 */
package com.galmevio.oneday.widget.photoview;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Steps the zoom from one scale to another over ZOOM_DURATION ms, one frame per run.
 */
class AnimatedZoomRunnable implements Runnable {

    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    final PhotoViewAttacher attacher;
    private final float focalX;
    private final float focalY;
    private final long startTime;
    private final float zoomStart;
    private final float zoomEnd;

    AnimatedZoomRunnable(PhotoViewAttacher attacher, float currentZoom, float targetZoom, float focalX, float focalY) {
        this.attacher = attacher;
        this.focalX = focalX;
        this.focalY = focalY;
        this.startTime = System.currentTimeMillis();
        this.zoomStart = currentZoom;
        this.zoomEnd = targetZoom;
    }

    @Override
    public void run() {
        // Elapsed time as a fraction of the duration, clamped to 1. For example, 100 ms into 200
        // ms gives 0.5.
        float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) PhotoViewAttacher.ZOOM_DURATION);
        float scale = zoomStart + INTERPOLATOR.getInterpolation(t) * (zoomEnd - zoomStart);
        // postScale multiplies, so the absolute target is turned into a factor against the present
        // scale. A current scale of 1.5 and a frame target of 1.75 give about 1.167.
        float deltaScale = scale / attacher.getScale();
        attacher.suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
        attacher.checkAndDisplayMatrix();
        // The last frame, at t = 1, lands exactly on zoomEnd and stops reposting.
        if (t < 1f) {
            attacher.imageView.postOnAnimation(this);
        }
    }
}

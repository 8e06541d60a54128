/*
 * Bridges ScaleGestureDetector callbacks to the owning detector's gesture listener and forwards
 * only usable scale factors.
 */
package com.galmevio.oneday.widget.photoview.gesture;

import android.view.ScaleGestureDetector;

class ScaleListenerAdapter implements ScaleGestureDetector.OnScaleGestureListener {

    final ScaleAwareGestureDetector owner;

    ScaleListenerAdapter(ScaleAwareGestureDetector sagd) {
        owner = sagd;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        
        final float factor = detector.getScaleFactor();
        boolean result = false;
        // NaN or infinite factors are dropped and false is returned. The platform detector then
        // does not consume that step and keeps measuring from the earlier span.
        if (!Float.isNaN(factor) && !Float.isInfinite(factor)) {
            owner.listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
            result = true;
        }
        return result;
    }

 
    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Accepting every pinch start lets the following onScale calls arrive.
        return true;
    }

   
    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
    }
}

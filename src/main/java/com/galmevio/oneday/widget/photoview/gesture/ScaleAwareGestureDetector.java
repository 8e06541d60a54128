/*
 * Adds pinch zoom on top of multi-pointer dragging by running a platform ScaleGestureDetector
 * alongside the inherited handling. Its callbacks reach the listener through a
 * ScaleListenerAdapter that holds this detector.
 */
package com.galmevio.oneday.widget.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleAwareGestureDetector extends MultiPointerGestureDetector {
    
    protected final ScaleGestureDetector scaleDetector;

    public ScaleAwareGestureDetector(Context context) {
        super(context);

         ScaleListenerAdapter sga = new ScaleListenerAdapter(this);
        scaleDetector = new ScaleGestureDetector(context, sga);
    }

    @Override
    public boolean isScaling() {
        // Scaling is reported only while the platform detector has a gesture in progress.
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees each event first. The event still goes on to the drag logic, and
        // that logic's result is returned.
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}

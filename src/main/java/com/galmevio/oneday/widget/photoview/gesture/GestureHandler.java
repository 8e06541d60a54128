/*
 * The shared contract of the gesture detectors: each touch event is fed in, callers can ask
 * whether a scale or drag is active, and one listener receives the callbacks.
 */
package com.galmevio.oneday.widget.photoview.gesture;

import android.view.MotionEvent;

public interface GestureHandler {
	
	public boolean onTouchEvent(MotionEvent ev);
    
    public boolean isScaling();

   public boolean isDragging();
    public void setOnGestureListener(OnGestureListener listener);
}

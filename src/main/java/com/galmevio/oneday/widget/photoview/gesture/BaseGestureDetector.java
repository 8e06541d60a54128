/*
 * Tracks one pointer from down to up. Moves become drags only after the touch slop is passed, and
 * then each move reports its delta. An up after dragging becomes a fling when either velocity
 * reaches the system minimum. Pointer-down and pointer-up actions of extra fingers are not
 * handled. isScaling is always false here.
 */
package com.galmevio.oneday.widget.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer drag and fling detection. A move counts as a drag once it passes the touch slop;
 * a release faster than the minimum fling velocity is reported as a fling.
 */
public class BaseGestureDetector implements GestureHandler {

    /**
     * It is called without a null check, so it must be set before the first drag.
     */
    protected OnGestureListener listener;
    float lastTouchX;
    float lastTouchY;

    final float touchSlop;
    final float minimumVelocity;

    private VelocityTracker velocityTracker;
    private boolean dragging;

    public BaseGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * These hooks let subclasses in this package pick another pointer. Here they read the first
     * pointer.
     */
    float getPointerX(MotionEvent ev) {
        return ev.getX();
    }

    float getPointerY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new tracker is obtained for each gesture and recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                lastTouchX = getPointerX(ev);
                lastTouchY = getPointerY(ev);
                // Resets per gesture, so a new touch must pass the slop again.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getPointerX(ev);
                final float y = getPointerY(ev);
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;
                if (!dragging) {
                    // dx 3 and dy 4 give a distance of 5, which does not yet start a drag if the
                    // slop is 8. Until then the deltas keep growing from the down point.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    // The first drag delta includes the distance covered within the slop. Later
                    // deltas run from the previous move.
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                    // Moves inside the slop are not fed to the tracker, so the velocity reflects
                    // only the drag.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastTouchX = getPointerX(ev);
                    lastTouchY = getPointerY(ev);
                    velocityTracker.addMovement(ev);
                    // A unit of 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                        // Velocities are negated because the scroll offset runs opposite to the
                        // finger. A rightward swipe lowers the offset.
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }
}

/*
 * Tracks one active pointer id through multi-touch so that the inherited drag handling reads that
 * finger's coordinates. Each event first updates the id, then resolves the id to its index in the
 * event, and then goes to the base handling.
 */
package com.galmevio.oneday.widget.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.galmevio.oneday.widget.photoview.PointerHelper;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {
    
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getPointerX(MotionEvent ev) {
        // If the stored index is invalid, such as the -1 that findPointerIndex gives, the
        // exception falls back to the first pointer.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float getPointerY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerHelper.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                // When the tracked finger lifts, the other of the first two pointers takes over.
                // The last touch point is reset to that pointer so the next drag delta does not
                // jump. For example, lifting index 0 hands over to index 1, and lifting any other
                // index hands over to index 0.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }
        int pointerIndex = 0;
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
            // The active id, or 0 when there is none, goes to findPointerIndex. That call gives
            // the pointer's index in this event, or -1 if the pointer is absent.
            pointerIndex = activePointerId;
        }
        activePointerIndex = ev.findPointerIndex(pointerIndex);
        return super.onTouchEvent(ev);
    }
}

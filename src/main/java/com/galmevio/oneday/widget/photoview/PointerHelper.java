package com.galmevio.oneday.widget.photoview;

import android.view.MotionEvent;

/**
 * Reads the pointer index packed into a MotionEvent action.
 */
public final class PointerHelper {

    private PointerHelper() {
    }

    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}

/*
 * Hides the platform scroller behind one fling API. getScroller picks the implementation once from
 * the SDK level, and FlingRunnable then calls fling, polls computeScrollOffset with getCurrX and
 * getCurrY each frame, and can stop it with forceFinished.
 */
package com.galmevio.oneday.widget.photoview.scroller;

import android.content.Context;
import android.os.Build;

/**
 * Fling scroller over whichever platform scroller the SDK offers (see getScroller).
 */
public abstract class BaseScroller {

    public static BaseScroller getScroller(Context context) {
        // Each level has its own class: below Gingerbread, from Gingerbread below Ice Cream
        // Sandwich, and all later levels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new BasicScroller(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new OverScrollerCompat(context);
        } else {
            return new IcsOverScroller(context);
        }
    }

    /**
     * FlingRunnable reposts only while this returns true.
     */
    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}

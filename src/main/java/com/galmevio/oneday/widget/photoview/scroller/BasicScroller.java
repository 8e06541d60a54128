/*
 * Scroller wrapper backed by the plain android.widget.Scroller, with each method delegating
 * straight to it.
 */
package com.galmevio.oneday.widget.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public class BasicScroller extends BaseScroller {

    private final Scroller scroller;

    public BasicScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                           int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller.fling takes no overscroll range, so overX and overY match the shared signature
        // but are not passed on. The fling stops at the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
    
}

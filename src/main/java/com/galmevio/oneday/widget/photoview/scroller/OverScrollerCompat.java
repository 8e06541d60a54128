/*
 * Scroller wrapper backed by android.widget.OverScroller, so flings can run past their bounds by
 * the given overscroll amounts. The other methods delegate directly. Subclasses reach the
 * OverScroller through the protected field.
 */
package com.galmevio.oneday.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerCompat extends BaseScroller {

    protected final OverScroller scroller;
    private boolean computePending = false;

    public OverScrollerCompat(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        if (computePending) {
            scroller.computeScrollOffset();
            computePending = false;            
        }
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                           int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Unlike the plain Scroller version, overX and overY are passed through, so the fling can
        // travel up to that many pixels beyond the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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

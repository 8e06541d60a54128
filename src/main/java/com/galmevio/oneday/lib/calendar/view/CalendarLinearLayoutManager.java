/*
 * Vertical LinearLayoutManager that scales each vertical scroll by radio while reporting the
 * requested distance as consumed.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CalendarLinearLayoutManager extends LinearLayoutManager {

    private float radio = 1.0F;

    public CalendarLinearLayoutManager(final Context context) {
        super(context);
    }

    public CalendarLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CalendarLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                       final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(final int dy, final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        final int dxx = (int) (dy * radio);
        final int m = super.scrollVerticallyBy(dxx, recycler, state);
        // With radio 0.5 and dy 40 it scrolls 20; if all 20 are consumed it returns 40, so the
        // RecyclerView treats the gesture as fully used. At an edge it returns the shorter actual
        // amount, so the RecyclerView sees that the scroll stopped.
        if (m != dxx) {
            return m;
        }
        return dy;
    }

    public void setRadio(final float radio) {
        this.radio = radio;
    }
}

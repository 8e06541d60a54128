/*
 * Stacks the child rows top to bottom. Each row is measured to the full width and to a height of
 * one seventh of that width, so a row of seven cells gets square cells. onMeasure caches by width:
 * children are measured again only when the incoming width differs from the last one seen.
 * setNumRows clears that cache when the row count changes, so the next measure pass recomputes
 * everything. onLayout then places each child at the running sum of the measured heights.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CalendarGridView extends ViewGroup {
    private int rowCount;
    private int lastMeasuredWidth;

    public CalendarGridView(Context context) {
        super(context);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // simple layout: rows stacked vertically, each at full width
        int childCount = getChildCount();
        int childTop = 0;
        for (int childIndex = 0; childIndex < childCount; ++childIndex) {
            View child = getChildAt(childIndex);
            final int childHeight = child.getMeasuredHeight();
            child.layout(l, childTop, r, childTop + childHeight);
            childTop += childHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When the width matches the cached one, the previous measured size is reported again and
        // no child is measured.
        if (lastMeasuredWidth == width) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
            // store the width so that on future measures and layouts we use the
            // cached value
            lastMeasuredWidth = width;
            int height = 0;
            // each row is one seventh of the width high
            final int childHeight = width / 7;
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            final int childCount = getChildCount();
            for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                View child = getChildAt(childIndex);
                // Rows that are not VISIBLE add nothing to the total height.
                if (child.getVisibility() != View.VISIBLE)
                    continue;
                measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec);
                height += child.getMeasuredHeight();
            }
            setMeasuredDimension(width, height);
        }
    }

    public void setNumRows(int numRows) {
        if (rowCount != numRows) {
            // force a re-measure in onMeasure()
            lastMeasuredWidth = 0;
        }
        rowCount = numRows;
    }
}

/*
 * Lays out up to seven day cells side by side in one week row at a fixed height of 49 dp. Taps on
 * a cell go to a GridItemClickListener together with the page position given by setPosition. Each
 * cell is expected to be a ViewGroup whose first child is a CalendarTextView tagged with its
 * CalendarDay. onClick reads that tag and ignores days outside the displayed month.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.util.DensityUtils;
import com.galmevio.oneday.widget.calendar.model.CalendarDay;

/**
 * 自定义日历的行
 */
public class CalendarRowView extends ViewGroup implements View.OnClickListener {
    private GridItemClickListener listener; // 点击事件监听
    private int position;

    public CalendarRowView(Context context) {
        super(context);
    }

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Registering here makes every cell added to the row, including children inflated from
        // XML, report clicks to this row's onClick.
        child.setOnClickListener(this);
        super.addView(child, index, params);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            ViewGroup vg1 = (ViewGroup) v;
            // Child 0 of the cell is the CalendarTextView whose CalendarDay tag MonthView.init
            // sets, so the tag must be in place before a tap arrives.
            CalendarTextView ctv = (CalendarTextView) vg1.getChildAt(0);
            CalendarDay clickCalendarDay = (CalendarDay) ctv.getTag();
            if (clickCalendarDay.getIsCurrentMonth()) {
                // Passes the tapped cell and the page position that MonthView.init stored through
                // setPosition.
                listener.onGridItemClick(vg1, position);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int height = b - t;
        final int width = r - l;
        final int count = this.getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);

            // Uses the same boundary formula as onMeasure, so each cell is laid out at the width
            // it was measured with.
            child.layout(0 + i * width / 7, 0, 0 + (i + 1) * width / 7, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int thisHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // Taking the difference of the rounded boundaries makes the seven widths add up to
            // exactly the row width; for 100 px they are 14, 14, 14, 15, 14, 14, 15.
            int cellWidth = (0 + (i + 1) * width / 7) - (0 + i * width / 7);
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
            child.measure(cellWidthSpec, cellHeightSpec);
            // The row height is a fixed 49 dp whatever the cells measure; with no children it
            // stays 0 and only the padding is reported.
            thisHeight = DensityUtils.dp2px(getContext(), 49.0F);
        }

        setMeasuredDimension(getPaddingLeft() + width + getPaddingRight(), getPaddingTop() + thisHeight + getPaddingBottom());
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(GridItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Stacks the week rows of one month vertically and expects six CalendarRowView children, each
 * holding seven CalendarDayView cells. initContent binds a month's day grid to those cells with a
 * new DayCellRenderer each and hides unused rows. onMeasure sizes rows from the width divided by
 * seven and caches the result per width. updateContent asks every cell's renderer to refresh.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.renderer.CellRenderer;
import com.galmevio.oneday.lib.calendar.renderer.DayCellRenderer;

import java.util.List;

public class CalendarMonthContentView extends ViewGroup {

	private int lastWidth;

	private int numRows;

	public CalendarMonthContentView(final Context context) {
		super(context);
	}

	public CalendarMonthContentView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarMonthContentView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 初始化当前月的数据
	 */
	public void initContent(final List<List<DayCell>> dayCells, final int monthPos) {
		// The loader gives 4 to 6 rows per month. The fifth and sixth rows are shown or hidden here.
		final int rowCount = dayCells.size();
		// 6行时，展示最后一行的内容
		if (rowCount == 6) {
			getChildAt(4).setVisibility(View.VISIBLE);
			getChildAt(5).setVisibility(View.VISIBLE);
			setNumRows(6);
		} else {
			// For 5 rows only the sixth is hidden, and for 4 rows both are. setNumRows forces a
			// new measure when the count changes.
			getChildAt(4).setVisibility(rowCount == 5 ? View.VISIBLE : View.GONE);
			getChildAt(5).setVisibility(View.GONE);
			setNumRows(rowCount);
		}
		for (int rowPos = 0; rowPos < rowCount; rowPos++) {
			final CalendarRowView rowView = (CalendarRowView) getChildAt(rowPos);
			for (int columnPos = 0; columnPos < 7; columnPos++) {
				// Each cell gets its own renderer, replacing any renderer set by an earlier
				// initContent call.
				final DayCellRenderer renderer = new DayCellRenderer();
				final CalendarDayView dayView = (CalendarDayView) rowView.getChildAt(columnPos);
				dayView.create(renderer, dayCells.get(rowPos).get(columnPos), monthPos);
			}
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int childCount = getChildCount();
		int childTop = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			final int childHeight = child.getMeasuredHeight();
			// Rows are placed one under the other using the heights from the last measure pass.
			child.layout(l, childTop, r, childTop + childHeight);
			childTop += childHeight;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int measuredHeight = 0;
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// Skips remeasuring children while the width is unchanged and setNumRows has not reset
		// lastWidth, keeping the size from the previous pass.
		if (lastWidth == width) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
			return;
		}
		lastWidth = width;
		// The parent height spec is the column width, for example 100 px for a 700 px width;
		// CalendarRowView itself settles on a fixed height.
		final int cellSize = width / 7;
		final int cellSizeSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
		final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// GONE rows add no height.
			if (child.getVisibility() == View.VISIBLE) {
				measureChild(child, widthSpec, cellSizeSpec);
				measuredHeight += child.getMeasuredHeight();
			}
		}
		setMeasuredDimension(width, measuredHeight);
	}

	public void setNumRows(final int numRows) {
		if (this.numRows != numRows) {
			// Zeroing lastWidth makes the next onMeasure bypass the width cache.
			lastWidth = 0;
		}
		this.numRows = numRows;
	}

	/**
	 * 更新月份下的天内容 #animate 是否动画
	 */
	public void updateContent(final boolean animate) {
		// Walks every row child, hidden ones included; cells without a renderer are skipped.
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final CalendarRowView rowView = (CalendarRowView) getChildAt(i);
			for (int j = 0; j < 7; j++) {
				final CalendarDayView dayView = (CalendarDayView) rowView.getChildAt(j);
				final CellRenderer displayView = dayView.getDisplayView();
				if (displayView != null) {
					displayView.update(dayView, dayView.getCell(), animate);
				}
			}
		}
	}
}

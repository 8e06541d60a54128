/*
 * Lays out its children as seven equal-width columns in one row of fixed height.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.util.DensityUtils;

/**
 * 天的行
 */
public class CalendarRowView extends ViewGroup {

	public CalendarRowView(final Context context) {
		super(context);
	}

	public CalendarRowView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarRowView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int h = b - t;
		final int w = r - l;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Integer column edges at i*w/7 make the widths add up exactly to w. For w 100 the
			// edges are 0, 14, 28, 42, 57, 71, 85 and 100, so each width is 14 or 15.
			final int cl = ((i + 0) * w) / 7;
			final int cr = ((i + 1) * w) / 7;
			final View child = getChildAt(i);
			child.layout(cl, 0, cr, h);
		}

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int childCount = getChildCount();
		int height = 0;
		for (int i = 0; i < childCount; i++) {
			final int cl = ((i + 0) * width) / 7;
			final int cr = ((i + 1) * width) / 7;
			final int size = cr - cl;
			final View child = getChildAt(i);
			// 宽度平分，高度自适应
			final int widthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
			// Each child is exactly its column wide and at most that tall.
			final int heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
			child.measure(widthSpec, heightSpec);
			// Row height is a fixed 49dp, whatever the children measure; with no children it stays
			// 0 and only padding remains.
			height = DensityUtils.dp2px(getContext(), 49);
		}

		setMeasuredDimension(getPaddingLeft() + width + getPaddingRight(), height + getPaddingTop() + getPaddingBottom
				());
	}
}

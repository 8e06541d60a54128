/*
 * Draws a divider drawable across the list's padded width below each attached child. The drawable
 * comes from the theme's listDivider attribute and is read once at construction; onDrawOver then
 * reuses that one drawable for every child, moving its bounds before each draw.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable divider;

	public ListDividerDecoration(Context context) {

		// The TypedArray must be recycled after reading index 0, which is the only entry in ATTRS.
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Drawing in onDrawOver puts the divider on top of item content rather than beneath it.
		super.onDrawOver(c, parent, state);

		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts past the child's bottom margin and is as tall as the drawable's
			// intrinsic height; e.g. child bottom 200, margin 8 and height 2 give bounds from 208
			// to 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

}

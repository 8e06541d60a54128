/*
 * RecyclerView whose fling scales only the horizontal velocity by factor and passes the vertical
 * velocity unchanged.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CalendarRecyclerView extends RecyclerView {

	private float factor = 1.0F;

	public CalendarRecyclerView(final Context context) {
		super(context);
	}

	public CalendarRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean fling(final int velocityX, final int velocityY) {
		// With factor 0.5, a horizontal fling of 4000 px/s starts at 2000; the default 1.0 leaves
		// it unchanged.
		final boolean ret = super.fling((int) (velocityX * factor), velocityY);
		return ret;
	}

	public void setFactor(final float factor) {
		this.factor = factor;
	}
}

/*
 * Callback the month adapters pass to MonthView.init, taking the clicked item's parent view group
 * and its position.
 */
package com.galmevio.oneday.widget.calendar;

import android.view.ViewGroup;

public interface GridItemClickListener {

	/**
	 * 
	 * @param parent		作用：回调的view，有的时候需要点击某个item的时候，多个view变化
	 */
	void onGridItemClick(ViewGroup parent, int position);
}

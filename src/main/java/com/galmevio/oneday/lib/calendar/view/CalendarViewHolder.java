/*
 * Holds one month item: the adapter that created it and the inflated view, cast to a month view
 * for binding.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 日历列表的条目层级对象，绑定月份视图
 */
class CalendarViewHolder extends RecyclerView.ViewHolder {
	
	final CalendarAdapter adapter;
	public CalendarMonthView monthView;

	public CalendarViewHolder(CalendarAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		monthView = (CalendarMonthView) view;
	}
	
}

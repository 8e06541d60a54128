/*
 * Callback fired when a month's all-month button is toggled, with the month position, the new
 * state and its model.
 */
package com.galmevio.oneday.widget.calendar.adapter;

import com.galmevio.oneday.widget.calendar.model.CalendarDate;

/**
 * listview，没有一个月全选的回调监听器
 *
 */
public interface AllMonthSelectedListener {

	public void onSelected(int position, boolean isSelected, CalendarDate model);
}

/*
 * Callback that reports how many days are selected on the calendar page.
 */
package com.galmevio.oneday.widget.calendar;

/**
 * 日历界面选择天数的回调
 *
 *
 */
public interface SelectionCountListener {

	public void onSelectedCount(int count);
}

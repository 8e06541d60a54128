package com.galmevio.oneday.widget.calendar;

/**
 * 日历界面选择天数的回调
 *
 *
 */
public interface SelectedCountListener {

	/**
	 * 日历页，回调选择天数
	 * @param count
	 */
	public void onSelectedCount(int count);
}

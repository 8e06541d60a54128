/*
 * Lists the three modes a calendar page can be in: none, activity or normal.
 */
package com.galmevio.oneday.widget.calendar;

/**
 *
 * 作用：记录当前日历页面的模式是什么
 */
public enum CalendarMode {

	NONE, ACTIVITY, NORMAL
}

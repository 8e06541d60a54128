/*
 * Three ordered day states; CalendarDate gives every new date OVER.
 */
package com.galmevio.oneday.widget.calendar.model;

/**
 *  日历日期状态
 */
public enum DayStatus {
    OVER, CURRENT, WILL;
}

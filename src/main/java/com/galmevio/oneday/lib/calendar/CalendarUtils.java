/*
 * Walks up the Android view hierarchy to find the enclosing month view or calendar view, and finds
 * a month's index in CalendarState's month list.
 */
package com.galmevio.oneday.lib.calendar;

import android.view.ViewParent;

import com.galmevio.oneday.lib.calendar.model.MonthCell;
import com.galmevio.oneday.lib.calendar.view.CalendarMonthView;
import com.galmevio.oneday.lib.calendar.view.CalendarView;

public class CalendarUtils {

    /**
     * Recurses through getParent until a CalendarMonthView is found, and returns null once the
     * chain runs out past the root.
     */
    public static CalendarMonthView findCalendarMonthView(ViewParent viewParent) {
        if (viewParent == null) {
            return null;
        }
        if (viewParent instanceof CalendarMonthView) {
            return (CalendarMonthView) viewParent;
        } else {
            return findCalendarMonthView(viewParent.getParent());
        }
    }

    public static CalendarView findCalendarView(ViewParent viewParent) {
        if (viewParent == null) {
            return null;
        }
        if (viewParent instanceof CalendarView) {
            return (CalendarView) viewParent;
        } else {
            return findCalendarView(viewParent.getParent());
        }
    }

    /**
     * Linear search by year and month that returns the first matching index, or -1 when no month
     * cell matches.
     */
    public static int findChangeItemPosition(int year, int month) {
        for (int i = 0, size = CalendarState.getMonthCells().size(); i < size; i++) {
            MonthCell monthCell = CalendarState.getMonthCells().get(i);
            if (year == monthCell.year && month == monthCell.month) {
                return i;
            }
        }
        return -1;
    }
}

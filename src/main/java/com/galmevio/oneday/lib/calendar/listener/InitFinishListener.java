/*
 * Callback receiving the month cell list and the nested day cell lists, shaped like
 * CalendarState's own collections.
 */
package com.galmevio.oneday.lib.calendar.listener;

import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.model.MonthCell;

import java.util.List;

public interface InitFinishListener {

    void initFinish(List<MonthCell> monthCells, List<List<List<DayCell>>> dayCells);
}

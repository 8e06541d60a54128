/*
 * Callback taking the changed day cell together with an active count.
 */
package com.galmevio.oneday.lib.calendar.listener;

import com.galmevio.oneday.lib.calendar.model.DayCell;

public interface DayChangeListener {

    // 选中日期发生变化
    void changeDay(DayCell dayCell, int activeCount);
}

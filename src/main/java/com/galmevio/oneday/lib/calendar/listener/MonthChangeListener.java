/*
 * Callback taking a month cell, its position and a flag named first.
 */
package com.galmevio.oneday.lib.calendar.listener;

import com.galmevio.oneday.lib.calendar.model.MonthCell;

public interface MonthChangeListener {

    void changeMonth(MonthCell monthCell, int position, boolean first);
}

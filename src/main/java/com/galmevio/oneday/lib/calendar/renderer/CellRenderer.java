/*
 * Contract used by DayCellRenderer: init sets up a day view for a position, display toggles it,
 * and update sets it to a given selection.
 */
package com.galmevio.oneday.lib.calendar.renderer;

import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.view.CalendarDayView;

// Cell加载、绘制
public interface CellRenderer {

    void init(CalendarDayView dayView, DayCell dayCell, int position);

    void display(CalendarDayView dayView, DayCell dayCell);

    void update(CalendarDayView dayView, DayCell dayCell, boolean isSelected);
}

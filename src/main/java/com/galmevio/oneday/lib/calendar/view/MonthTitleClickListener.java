/*
 * Toggles a whole month when its title is clicked. The title's parent month view supplies the
 * cell, whose active count is set to 0 or to its qtingCount. The title style, the month's content
 * and the enclosing calendar view's day map are then updated to the new state.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.galmevio.oneday.lib.calendar.CalendarUtils;
import com.galmevio.oneday.lib.calendar.model.MonthCell;

class MonthTitleClickListener implements View.OnClickListener {
	
	final CalendarMonthTitleView title;
	
	MonthTitleClickListener(CalendarMonthTitleView title) {
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		CalendarMonthView monthView = null;
		ViewParent parent = title.getParent();
		// A title outside a month view ignores the click.
		if (parent instanceof CalendarMonthView) {
			monthView = (CalendarMonthView) parent;
		}
		if (monthView != null) {
			MonthCell month = monthView.getCell();
			// The clicked view must be a ViewGroup whose first child is the title text.
			TextView titleTextView = (TextView) ((ViewGroup)v).getChildAt(0);
			boolean selectedInMonth = title.isSelectedInMonth(month);
			if (selectedInMonth) {
				month.activeCount = 0;
				selectedInMonth = false;
			} else {
				month.activeCount = month.qtingCount;
				selectedInMonth = true;
			}
			title.applySelectedStyle(titleTextView, selectedInMonth);
			monthView.updateContent(selectedInMonth);
			CalendarView calendarView = CalendarUtils.findCalendarView(title.getParent());
			if (calendarView != null) {
				calendarView.changeMonth(month, selectedInMonth);
			}
		}
	}
	
}

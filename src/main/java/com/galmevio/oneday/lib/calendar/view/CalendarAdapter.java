/*
 * Feeds the month list with one item per month cell in CalendarState. Each item is an inflated
 * month view whose content is built for its position when bound.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.calendar.CalendarState;

/**
 * 日历列表的适配器，日历列表使用RecyclerView
 */
class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder> {

	final CalendarView calendarView;
	
	CalendarAdapter(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public int getItemCount() {
		// The count is read from the shared month list, so that list must be replaced before
		// notifyDataSetChanged is called, as initFinish does.
		return CalendarState.getMonthCells().size();
	}

	@Override
	public void onBindViewHolder(CalendarViewHolder viewHolder, int position) {
		viewHolder.monthView.create(position);
	}
	
	@Override
	public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false because RecyclerView attaches item views itself; the
		// layout root must be a CalendarMonthView or the cast fails.
		CalendarMonthView monthView = (CalendarMonthView) LayoutInflater.from(calendarView.getContext()).inflate(R.layout.calendar_month_view, parent, false);
		return new CalendarViewHolder(this, monthView);
	}

}

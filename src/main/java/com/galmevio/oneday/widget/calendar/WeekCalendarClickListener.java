/*
 * Routes clicks from the week calendar's previous-week button, next-week button and month title to
 * the matching QtingWeekCalendarView method, chosen by view id.
 */
package com.galmevio.oneday.widget.calendar;

import android.view.View;

import com.galmevio.oneday.R;

class WeekCalendarClickListener implements View.OnClickListener {

    final QtingWeekCalendarView weekCalendarView;

    WeekCalendarClickListener(QtingWeekCalendarView calendarView){
        this.weekCalendarView = calendarView;
    }

    @Override
    public void onClick(View v) {
        // One listener instance can serve all three views; a view with any other id is ignored.
        switch (v.getId()) {
            case R.id.last_week_calendar_ib:
                weekCalendarView.gotoLastCalendar();
                break;
            case R.id.next_week_calendar_ib:
                weekCalendarView.gotoNextCalendar();
                break;
            case R.id.current_month_tv:
                weekCalendarView.onPageChangeChecked();
                break;
        }
    }
}

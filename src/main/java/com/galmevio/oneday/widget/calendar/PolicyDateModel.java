/*
 * Holds one date with start/end flags for a QtingCalendarListView and lets init only move it
 * forward in time. The Calendar is created lazily in the list view's locale on the first accepted
 * call.
 */
package com.galmevio.oneday.widget.calendar;

import com.galmevio.oneday.util.DateUtils;

import java.util.Calendar;

/**
 * 保单数据记录
 *
 *
 */
public class PolicyDateModel {

    public Calendar date;
    public boolean isStartDate;
    public boolean isEndDate;
    final QtingCalendarListView listView;

    public PolicyDateModel(QtingCalendarListView calendarListView) {
        listView = calendarListView;
    }

    public void init(Calendar date, boolean isStartDate, boolean isEndDate) {
        // A date earlier than the stored one is ignored; the first call always passes because date
        // is still null. The argument must be non-null.
        if (this.date == null || this.date.getTimeInMillis() <= date.getTimeInMillis()) {
            if (this.date == null) {
                this.date = Calendar.getInstance(listView.locale);
            }
            // A stored start date is kept, not replaced by an end date, when DateUtils.after
            // reports it after the list view's curCal.
            if (this.isStartDate && isEndDate && DateUtils.after(this.date, listView.curCal)) {
                return;
            }
            // Copies the millisecond value instead of keeping the caller's Calendar, so later
            // changes to the argument do not reach this model.
            this.date.setTimeInMillis(date.getTimeInMillis());
            this.isStartDate = isStartDate;
            this.isEndDate = isEndDate;
        }
    }
}

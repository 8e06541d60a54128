/*
 * Stores one calendar date with its month and year, a label, a DayStatus and a whole-month
 * selection flag. Date, month and year are fixed at construction, while the label, status and flag
 * can change.
 */
package com.galmevio.oneday.widget.calendar.model;

import java.util.Date;

public class CalendarDate {

    /**
     * Starts as false until setAllMonthSelected is called.
     */
    private boolean allMonthSelected;
    private final Date date;
    /**
     * Every new date starts as OVER until setStatus changes it.
     */
    private DayStatus status = DayStatus.OVER;
    private String label;
    private final int month;
    private final int year;

    public CalendarDate(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public int getMonth() {
        return month;
    }

    public DayStatus getStatus() {
        return status;
    }

    public int getYear() {
        return year;
    }

    public boolean isAllMonthSelected() {
        return allMonthSelected;
    }

    public void setAllMonthSelected(boolean allMonthSelected) {
        this.allMonthSelected = allMonthSelected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(DayStatus status) {
        this.status = status;
    }

}

/*
 * Per-month data; DayCellRenderer changes activeCount and qtingCount while it sets up and toggles
 * day cells, and relation starts as OVER.
 */
package com.galmevio.oneday.lib.calendar.model;

import java.util.Date;

public class MonthCell {

    public int year;
    public int month;

    public Date date;
    public int activeCount;

    // 共计可签到的天数
    public int qtingCount;
    public int extraCount;
    public String dateKey;
    public MonthRelation relation = MonthRelation.OVER;
}

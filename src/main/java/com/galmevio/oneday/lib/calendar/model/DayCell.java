/*
 * Mutable record of one calendar day: its date parts, its place in the grid, whether it belongs to
 * the shown month, and its insurance state. Its public fields are written and read directly.
 */
package com.galmevio.oneday.lib.calendar.model;

import java.util.Date;

/**
 * 日历中的一天。CalendarDataLoader生成，DayCellRenderer按state显示和切换。
 */
public class DayCell {

    public int year;

    public int month;// 0起始

    public int dayOfMonth;

    public Date date;

    public String dayNumber;// 显示的日期数字

    public int row;

    public int column;

    public boolean firstOfMonth;

    /**
     * 属于本月；补位的上、下月日期为false，不显示
     */
    public boolean valid;

    /**
     * 0：已投保；1：已投保（锁定期内）；2：锁定期内或过去的日期；3：可投保；4：取消投保；5：新投保
     */
    public int state;

    /**
     * 可切换投保状态（锁定期之后且在保单期内）
     */
    public boolean active;

    public boolean today;

    /**
     * 本次编辑的行为：5 新投保，4 取消投保，0 无变更
     */
    public int offset;
}

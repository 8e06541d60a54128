/*
 * Three-value enum; MonthCell uses OVER as its default relation.
 */
package com.galmevio.oneday.lib.calendar.model;

// Month页面相对于属性(上个月、本月、下个月)
public enum MonthRelation {
    OVER, CURRENT, WILL
}

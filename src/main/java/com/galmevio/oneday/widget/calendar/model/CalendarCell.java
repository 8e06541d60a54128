/*
 * Holds one calendar cell: its date, display label, status code, today flag and column. The
 * constructor fills every field, and the setters replace them one at a time.
 */
package com.galmevio.oneday.widget.calendar.model;

import java.util.Date;

public class CalendarCell {

    /**
     * status值说明：
     * 0:保单为生效
     * 1:保单保障期间
     * 2:保单未保障期间
     * 3:不显示
     */

    private Integer status;

    private String label;

    private Integer column;

    private Date date;

    /**isToday、isSelected：当天状态显示*/

    private Boolean isToday;


    /**
     * weekDay is stored as the column, and the primitive status and isToday are boxed, so a newly
     * constructed cell has no null fields.
     */
    public CalendarCell(Date date, String label, int status, boolean isToday, int weekDay) {
        this.date = date;
        this.label = label;
        this.status = status;
        this.isToday = isToday;
        this.column = weekDay;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * A null status, which only setStatus(null) can produce, reads back as 3, the hide code in the
     * status list above.
     */
    public Integer getStatus() {
        return status == null ? 3 : status;
    }

    /**
     * Returns null only after setIsToday(null) has been called.
     */
    public Boolean getIsToday() {
        return isToday;
    }

    public void setIsToday(Boolean isToday) {
        this.isToday = isToday;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public Integer getColumn() {
        return column;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}

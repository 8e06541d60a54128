/*
 * Mutable bean for one day in a month grid: its date, label, row and column, status code, and
 * flags for current month, today, selection, policy end, month start and prompt display, plus a
 * qtingId string. It has only the default constructor, so every field keeps its Java default until
 * a setter runs.
 */
package com.galmevio.oneday.widget.calendar.model;

import java.util.Date;

public class CalendarDay {

    /**
     * status值说明：
     * 0:保单为生效
     * 1:保单保障期间
     * 2:保单未保障期间
     * 3:不显示
     */

    private Integer status;

    private String label;

    /**
     * row and column stay null until set, and nothing here checks their range.
     */
    private Integer row;

    private Integer column;

    private Date date;

    /**isToday、isSelected：当天状态显示*/
    private Boolean isCurrentMonth;
    /**
     * The Boolean wrapper fields start as null. A caller that unboxes getIsToday, getIsSelected or
     * getIsCurrentMonth before the matching setter has run gets a NullPointerException.
     */
    private Boolean isToday;
    private Boolean isSelected;
    /**
     * The primitive flags from here on default to false rather than null.
     */
    private boolean isPolicyEndDate;
    private boolean isCurrentMonthStart;
    private boolean showPolicyPrompt;
    private String qtingId;

    public String getQtingId() {
        return qtingId;
    }

    public void setQtingId(String qtingId) {
        this.qtingId = qtingId;
    }

    public boolean isShowPolicyPrompt() {
        return showPolicyPrompt;
    }

    public void setShowPolicyPrompt(boolean showPolicyPrompt) {
        this.showPolicyPrompt = showPolicyPrompt;
    }

    public boolean getIsCurrentMonthStart() {
        return isCurrentMonthStart;
    }

    public void setIsCurrentMonthStart(boolean isCurrentMonthStart) {
        this.isCurrentMonthStart = isCurrentMonthStart;
    }

    public boolean getIsPolicyEndDate() {
        return isPolicyEndDate;
    }

    public void setIsPolicyEndDate(boolean isPolicyEndDate) {
        this.isPolicyEndDate = isPolicyEndDate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns 3, the hide code listed above, while status is still null, which is the case for any
     * day whose setStatus was never called.
     */
    public Integer getStatus() {
        return status == null ? 3 : status;
    }

    public Boolean getIsToday() {
        return isToday;
    }

    public void setIsToday(Boolean isToday) {
        this.isToday = isToday;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Boolean getIsCurrentMonth() {
        return isCurrentMonth;
    }

    public void setIsCurrentMonth(Boolean isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getRow() {
        return row;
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

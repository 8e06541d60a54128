/*
 * Binds one month of CalendarDay cells onto a pre-inflated grid of week rows and day cells. create
 * inflates R.layout.calendar_month, and onFinishInflate then looks up the CalendarGridView; init
 * must come after that to fill the rows. For each displayed day, init sets the number and style
 * and picks one caption for the status line. The policy start date wins over the policy end date,
 * which wins over today, which wins over the day status. Rows the data does not need are hidden,
 * and every row receives the click listener and the page position.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.widget.calendar.model.CalendarDay;

import java.util.List;

/**
 * 自定义日历的月
 */
public class MonthView extends LinearLayout {
    /**
     * Assigned in onFinishInflate and null until inflation finishes.
     */
    CalendarGridView gridView;

    public MonthView(Context context) {
        super(context);
    }

    public MonthView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void setStatusText(TextView tv, int status) {
        // Statuses 2, 3 and 5 and any unknown value keep both of these defaults; 0 and 1 change
        // only the color.
        int resColor = R.color.color_37A473;
        int resText = R.string.qting;
        switch (status) {
            case 0:// 已轻听
                resColor = R.color.color_89CAAC;
                break;
            case 1:// 之前已轻听
                resColor = R.color.color_C6C6C6;
                break;
            case 2:// 不可轻听
                break;
            case 3:// 可轻听
                break;
            case 4:// 付款未完成
                // Only status 4 changes the caption text.
                resText = R.string.cancel;
                resColor = R.color.color_FF9A00;
                break;
            case 5:// 正在轻听
                break;
        }
        tv.setText(getContext().getString(resText));
        tv.setTextColor(getContext().getResources().getColor(resColor));
    }

    public static MonthView create(ViewGroup parent, LayoutInflater inflater) {
        return (MonthView) inflater.inflate(R.layout.calendar_month, parent, false);
    }

    /**
     * 设置是保险结束日期的提示语句
     */
    private void setViewIsInsEndDate(TextView tv_status) {
        // Also sets the visibility, because init may have hidden this status line for a previous
        // month.
        tv_status.setText(AppUtils.createString(getContext(), R.string.ins_is_end, R.color.color_FF5C5B, false));
        tv_status.setVisibility(View.VISIBLE);
    }

    /**
     * 设置是保险开始日期的提示语句
     */
    private void setViewIsInsStartDate(TextView tv_status) {
        tv_status.setText(AppUtils.createStringWithImage(getContext(), R.string.new_ins, R.color.color_FF5C5B, R.drawable.arrow_new_ins, false));
        tv_status.setVisibility(View.VISIBLE);
    }

    /**
     * 设置当天标签
     */
    private void setViewIsToday(TextView tv_status) {
        tv_status.setText(AppUtils.createString(getContext(), R.string.today, R.color.color_FF5C5B, true));
        tv_status.setVisibility(View.VISIBLE);
        tv_status.setTextColor(getContext().getResources().getColor(R.color.color_FF9A00));
    }

    public void init(List<List<CalendarDay>> cells, PolicyDateModel policyDate, GridItemClickListener listener, int position) {
        // Iterates over the row views present in the layout, not over the data, so rows beyond the
        // data are hidden and every row gets the same listener.
        int count = gridView.getChildCount();
        int rows = cells.size();
        // A changed row count clears the grid's cached width, so the next measure pass measures
        // the visible rows again.
        gridView.setNumRows(rows);
        for (int i = 0; i < count; i++) {
            final CalendarRowView weekRow = (CalendarRowView) gridView.getChildAt(i);
            weekRow.setListener(listener);
            weekRow.setPosition(position);
            // Rows beyond the data are set GONE below, and CalendarGridView.onMeasure leaves them
            // out of the total height.
            if (i < rows) {
                weekRow.setVisibility(VISIBLE);
                List<CalendarDay> week = cells.get(i);
                // Assumes each week row has at least as many cell children as there are days in
                // the week list, which is seven for grids from buildMonthCells.
                for (int c = 0; c < week.size(); c++) {
                    CalendarDay calendarDate = week.get(c);
                    ViewGroup vg = (ViewGroup) weekRow.getChildAt(c);
                    // Resets the cell background on every bind, because the policy end line set
                    // below would otherwise persist after the row is rebound to another month.
                    vg.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    CalendarTextView dateNumber = (CalendarTextView) vg.getChildAt(0);
                    // CalendarRowView.onClick reads this tag to decide whether a tap is forwarded.
                    dateNumber.setTag(calendarDate);
                    final TextView tvStatus = (TextView) vg.getChildAt(1);
                    if (calendarDate.getIsCurrentMonth()) {
                        // Row and column are recorded only for days of the displayed month; other
                        // days keep the values they were built with.
                        calendarDate.setRow(i);
                        calendarDate.setColumn(c);
                        dateNumber.setText(calendarDate.getLabel());
                        dateNumber.setTextSize(14);
                        dateNumber.setBgAndTextColor(calendarDate.getStatus());
                        dateNumber.setVisibility(VISIBLE);
                        // When the policy date is both a start and an end date, the start caption
                        // wins because this branch is checked first.
                        if (policyDate != null && policyDate.date != null && DateUtils.isSameDate(policyDate.date, DateUtils.createCalendar(calendarDate.getDate())) && policyDate.isStartDate) {// 保险开始日期
                            calendarDate.setShowPolicyPrompt(true);
                            setViewIsInsStartDate(tvStatus);
                        } else if (policyDate != null && policyDate.date != null && DateUtils.isSameDate(policyDate.date, DateUtils.createCalendar(calendarDate.getDate())) && policyDate.isEndDate) {// 保险结束日期
                            calendarDate.setShowPolicyPrompt(true);
                            setViewIsInsEndDate(tvStatus);
                        } else if (calendarDate.getIsToday()) {// 当天
                            setViewIsToday(tvStatus);
                        } else {
                            setStatusText(tvStatus, calendarDate.getStatus());
                            // For statuses 2 and 3 the caption is still set but made invisible, so
                            // the cell keeps its height.
                            if (calendarDate.getStatus() == 0 || calendarDate.getStatus() == 1 || calendarDate.getStatus() == 5 || calendarDate.getStatus() == 4) {// 已轻听，或之前已轻听，或正在轻听，或付款未完成
                                tvStatus.setVisibility(View.VISIBLE);
                            } else {
                                tvStatus.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (calendarDate.getIsPolicyEndDate()) {
                            ((View) tvStatus.getParent()).setBackgroundResource(R.drawable.cal_policy_line);
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the seven-column spacing for days that
                        // belong to neighboring months.
                        dateNumber.setVisibility(View.INVISIBLE);
                        tvStatus.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                weekRow.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
    }
}

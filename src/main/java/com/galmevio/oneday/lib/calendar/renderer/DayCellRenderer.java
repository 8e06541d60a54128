/*
 * Sets up, toggles and styles one calendar day view from its DayCell state code, keeping the month
 * totals in CalendarState in step. init adjusts states 2 and 3 from the qting records and the
 * policy periods and counts into the month cell. display flips a cell between paired states and
 * reports the change to the enclosing CalendarView. update forces a selection without touching
 * counts or reporting. applyDayStyle then draws the state and picks the subtitle.
 */
package com.galmevio.oneday.lib.calendar.renderer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.PolicyCalModel;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.lib.calendar.CalendarState;
import com.galmevio.oneday.lib.calendar.CalendarUtils;
import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.model.PolicyBoundary;
import com.galmevio.oneday.lib.calendar.view.CalendarDayView;
import com.galmevio.oneday.lib.calendar.view.CalendarView;

import java.util.Calendar;
import java.util.Date;

// 显示样式
public class DayCellRenderer implements CellRenderer {

    private void showToday(TextView tvSub) {
        Context context = tvSub.getContext();
        tvSub.setText(AppUtils.createString(context, R.string.today, R.color.color_FF5C5B, true));
        tvSub.setTextColor(context.getResources().getColor(R.color.color_FF9A00));
    }

    // 按状态(0~5)设置日期背景、文字颜色和副标题
    private void applyDayStyle(CalendarDayView dayView, DayCell dayCell) {
        dayView.setVisibility(View.VISIBLE);
        // Both stay 0 for states 2, 3 and any unlisted code, so the subtitle falls through to
        // blank unless the day is today or the boundary date. The checks run in the order today,
        // boundary start, boundary end, then state label, so today's label wins even on a boundary
        // day.
        int stringId = 0;
        int colorId = 0;

        Context context = dayView.getContext();

        // As used in this class, 0 and 5 are the states counted in activeCount, and 4 and 3 are
        // their toggled-off partners. Neither display nor update changes 1 or 2.
        switch (dayCell.state) {
            case 0: {
                dayView.dayText.setBackgroundResource(R.drawable.calendar_qtinged);
                dayView.dayText.setTextColor(Color.WHITE);

                colorId = R.color.color_89CAAC;
                stringId = R.string.qting;
                break;
            }
            case 1: {
                dayView.dayText.setBackgroundResource(R.drawable.calendar_gray);
                dayView.dayText.setTextColor(Color.WHITE);

                colorId = R.color.color_C6C6C6;
                stringId = R.string.qting;
                break;
            }
            case 2: {
                dayView.dayText.setBackgroundColor(Color.TRANSPARENT);
                dayView.dayText.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
            }
            case 3: {
                dayView.dayText.setBackgroundColor(Color.TRANSPARENT);
                dayView.dayText.setTextColor(context.getResources().getColor(R.color.color_333333));
                break;
            }
            case 4: {
                dayView.dayText.setBackgroundResource(R.drawable.calendar_cancel);
                dayView.dayText.setTextColor(Color.WHITE);

                colorId = R.color.color_FF9A00;
                stringId = R.string.cancel;
                break;
            }
            case 5: {
                dayView.dayText.setBackgroundResource(R.drawable.calendar_qtinging);
                dayView.dayText.setTextColor(Color.WHITE);

                colorId = R.color.color_37A473;
                stringId = R.string.qting;
                break;
            }
        }

        // 替换【今天】
        if (dayCell.today) {
            showToday(dayView.subText);
        } else if (isStartDate(dayCell.date)) {
            showNewIns(dayView.subText);
        } else if (isEndDate(dayCell.date)) {
            showInsEnd(dayView.subText);
        } else if (colorId == 0 && stringId == 0) {
            dayView.subText.setText("");
        } else {
            dayView.subText.setText(stringId);
            dayView.subText.setTextColor(context.getResources().getColor(colorId));
        }
    }

    // 没有保单记录时视为在保单期内
    private boolean isInPolicy(Date date) {
        boolean inPolicy = true;
        if (CalendarState.getPolicyModels().size() != 0) {
            inPolicy = false;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            for (PolicyCalModel policyModel : CalendarState.getPolicyModels()) {
                // A date is covered when it falls after some policy's start and before its end, as
                // DateUtils judges it; the first match ends the search.
                if (DateUtils.before(policyModel.biStartCal, calendar) && DateUtils.before(calendar, policyModel.biEndCal)) {
                    inPolicy = true;
                    break;
                }
            }
        }

        return inPolicy;
    }

    private void showInsEnd(TextView tvSub) {
        Context context = tvSub.getContext();
        tvSub.setText(AppUtils.createString(context, R.string.ins_is_end, R.color.color_FF5C5B, false));
    }

    /**
     * Only the one date whose key equals boundaryKey can carry a label; the boundary's flag then
     * decides whether it is the start or the end.
     */
    private boolean isStartDate(Date date) {
        boolean isStartDate = false;

        if (isBoundaryDate(date)) {
            isStartDate = CalendarState.getPolicyStartOrEndDateModel().isStart;
        }
        return isStartDate;
    }

    private void showNewIns(TextView tvSub) {
        Context context = tvSub.getContext();
        tvSub.setText(AppUtils.createStringWithImage(context, R.string.new_ins, R.color.color_FF5C5B, R.drawable.arrow_new_ins, false));
    }

    private boolean isEndDate(Date date) {
        boolean isEndDate = false;
        if (isBoundaryDate(date)) {
            isEndDate = CalendarState.getPolicyStartOrEndDateModel().isEnd;
        }
        return isEndDate;
    }

    private boolean isBoundaryDate(Date date) {
        PolicyBoundary boundary = CalendarState.getPolicyStartOrEndDateModel();
        if (boundary == null || boundary.boundaryKey == null) {
            return false;
        }
        String key = AppUtils.createKey(date);
        return key.equals(boundary.boundaryKey);
    }

    @Override
    public void display(CalendarDayView dayView, DayCell dayCell) {
        // Only cells that are both active and valid are toggled; init clears active on
        // out-of-policy days without a qting record, so display never toggles those days.
        if (dayCell.active && dayCell.valid) {
            // This cell's month is looked up by year and month rather than passed in, so its
            // activeCount can be adjusted.
            int changePosition = CalendarUtils.findChangeItemPosition(dayCell.year, dayCell.month);
            // Toggles 0↔4 and 3↔5, adding one to activeCount on entering 0 or 5 and removing one
            // on leaving, which keeps the count in step with cells in those two states. For
            // example, a month at 3 with a state-3 day toggled moves to state 5 and a count of 4.
            // States 1 and 2 stay as they are but are still restyled and reported.
            switch (dayCell.state) {
                case 0: {
                    dayCell.state = 4;
                    // 取消投保
                    CalendarState.getMonthCells().get(changePosition).activeCount--;
                    break;
                }
                case 3: {
                    dayCell.state = 5;
                    CalendarState.getMonthCells().get(changePosition).activeCount++;
                    break;
                }
                case 4: {
                    dayCell.state = 0;
                    CalendarState.getMonthCells().get(changePosition).activeCount++;
                    break;
                }
                case 5: {
                    dayCell.state = 3;
                    CalendarState.getMonthCells().get(changePosition).activeCount--;
                    break;
                }
                default: {
                    break;
                }
            }
            // offset mirrors the state for 4 and 5 and is 0 otherwise; toggling a state-0 day
            // gives state 4 and offset 4.
            dayCell.offset = (dayCell.state == 4 || dayCell.state == 5) ? dayCell.state : 0;
            applyDayStyle(dayView, dayCell);

            // Walks up from the day view's parent; without an enclosing CalendarView, the change
            // is styled but not reported.
            CalendarView calendarView = CalendarUtils.findCalendarView(dayView.getParent());
            if (calendarView != null) {
                calendarView.changeDay(dayCell);
            }
        }
    }

    /**
     * position is used directly as the index of the month in CalendarState's month list to raise
     * its counters. Invalid cells are only hidden and never counted.
     */
    @Override
    public void init(CalendarDayView dayView, DayCell dayCell, int position) {
        // 设置日期
        dayView.dayText.setText(dayCell.dayNumber);
        if (dayCell.valid) {
            String key = AppUtils.createKey(dayCell.date);
            // When a qting record exists for this day, an in-policy state 3 becomes 0 and counts
            // as active, and an in-policy state 2 becomes 1; out-of-policy days keep their state.
            if (CalendarState.getQtingDateModels().containsKey(key)) {
                if (dayCell.state == 3) {
                    // 已经签到且在保单期内
                    if (isInPolicy(dayCell.date)) {
                        dayCell.state = 0;
                        // 投保天数
                        CalendarState.getMonthCells().get(position).activeCount++;
                    }
                } else if (dayCell.state == 2) {
                    if (isInPolicy(dayCell.date)) {
                        dayCell.state = 1;
                    }
                }
            } else {
                // With no record, an out-of-policy state 3 becomes 2 and is made inactive, so
                // display and update skip it afterwards.
                if (dayCell.state == 3 && !isInPolicy(dayCell.date)) {
                    dayCell.state = 2;
                    dayCell.active = false;
                }
            }
            // Counts days left in state 3 or moved to 0 here; unlike activeCount, display never
            // changes this total.
            if (dayCell.state == 3 || dayCell.state == 0) {
                CalendarState.getMonthCells().get(position).qtingCount++;
            }

            applyDayStyle(dayView, dayCell);
        } else {
            dayView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the state from isSelected instead of toggling: selected moves 3→5 and 4→0, and
     * unselected moves 0→4 and 5→3, while cells already in the target state stay. Unlike display,
     * it leaves activeCount untouched and reports to no CalendarView.
     */
    @Override
    public void update(CalendarDayView dayView, DayCell dayCell, boolean isSelected) {
        if (dayCell.active && dayCell.valid) {
            if (isSelected) {
                switch (dayCell.state) {
                    case 3: {
                        dayCell.state = 5;
                        break;
                    }
                    case 4: {
                        dayCell.state = 0;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                switch (dayCell.state) {
                    case 0: {
                        dayCell.state = 4;
                        break;
                    }
                    case 5: {
                        dayCell.state = 3;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            dayCell.offset = (dayCell.state == 4 || dayCell.state == 5) ? dayCell.state : 0;
            applyDayStyle(dayView, dayCell);
        }
    }
}

/*
 * Builds the month and day grid data for a calendar running from the start time's month through
 * the end time's month, then hands both lists to an InitFinishListener on the main thread. run
 * walks one month at a time. For each month it fills a MonthCell and a list of week rows of
 * DayCell, appending both to parallel lists so that index i of each describes the same month. Day
 * cells are checked against the today calendar for the today flag, and against today plus
 * CalendarState's lock day count for their state. Results go through a main-looper Handler, so run
 * can execute off the UI thread.
 */
package com.galmevio.oneday.lib.calendar.data;

import android.os.Handler;
import android.os.Looper;

import com.galmevio.oneday.lib.calendar.CalendarState;
import com.galmevio.oneday.lib.calendar.listener.InitFinishListener;
import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.model.MonthCell;
import com.galmevio.oneday.lib.calendar.model.MonthRelation;
import com.galmevio.oneday.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDataLoader implements Runnable {

    /**
     * When null, run still builds the data but posts nothing.
     */
    private InitFinishListener listener;// 初始化完成回调

    private Calendar startCalendar;

    private Calendar endCalendar;

    /**
     * Reference day for month relations, the today flag and the lock-day threshold.
     */
    private Calendar todayCalendar;

    public CalendarDataLoader(final long startTime, final long endTime, final long todayTime,
                              final InitFinishListener listener) {
        this.startCalendar = DateUtils.createCalendar(startTime);
        this.endCalendar = DateUtils.createCalendar(endTime);
        this.todayCalendar = DateUtils.createCalendar(todayTime);
        this.listener = listener;
    }

    /**
     * 当前参照日期的上、中、下属状态
     *
     * @param cal       参照日历时间
     * @param todayCal  今日
     */
    private static MonthRelation getMonthStatus(final Calendar cal, final Calendar todayCal) {
        // Missing input is treated as a past month.
        if (cal == null || todayCal == null) {
            return MonthRelation.OVER;
        }
        // A later year, or the same year with a later month, gives WILL. For example, with today
        // in March (MONTH 2), an April cal (MONTH 3) returns WILL, March returns CURRENT and
        // February returns OVER.
        if (cal.get(Calendar.YEAR) > todayCal.get(Calendar.YEAR)) {
            return MonthRelation.WILL;
        }
        // 同年份
        if (cal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
            if (cal.get(Calendar.MONTH) > todayCal.get(Calendar.MONTH)) {
                return MonthRelation.WILL;
            }
        }
        // 同一个月
        if ((cal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) && (cal.get(Calendar.MONTH) == todayCal
                .get(Calendar.MONTH))) {
            return MonthRelation.CURRENT;
        }
        return MonthRelation.OVER;
    }

    /**
     * 构建完整月份日期集
     *
     * @param monthCell 当前月
     * @param cal       参照日历时间
     */
    private List<List<DayCell>> buildMonthDays(final MonthCell monthCell, final Calendar cal) {
        final int currentYear = cal.get(Calendar.YEAR);
        final int currentMonth = cal.get(Calendar.MONTH);

        // Works on a copy so the cal that run advances month by month is not moved here.
        final Calendar startCal = Calendar.getInstance();
        startCal.setTime(cal.getTime());
        startCal.set(Calendar.DAY_OF_MONTH, 1);

        // extraCount keeps Calendar's DAY_OF_WEEK value of the month's first day, 1 for Sunday
        // through 7 for Saturday. It is read before the move back to the week start, and the title
        // view derives its side weights from it.
        int firstNotEmpty = startCal.get(Calendar.DAY_OF_WEEK);
        moveToWeekStart(startCal);

        monthCell.extraCount = firstNotEmpty;

        final List<List<DayCell>> dayCells = new ArrayList<List<DayCell>>();

        // Emits whole seven-day rows while a row's first day is in or before the target month,
        // which gives 4 to 6 rows. For example, a 28-day February whose first day falls on the
        // week start gets rows starting on days 1, 8, 15 and 22; then March 1 ends the loop.
        while ((startCal.get(Calendar.YEAR) < currentYear) ||
                (startCal.get(Calendar.YEAR) == currentYear && startCal.get(Calendar.MONTH) <= currentMonth)) {
            final List<DayCell> weekDays = new ArrayList<DayCell>();
            final int row = dayCells.size();
            for (int column = 0; column <= 6; column++) {
                final DayCell day = new DayCell();
                day.year = startCal.get(Calendar.YEAR);
                day.month = startCal.get(Calendar.MONTH);
                day.dayOfMonth = startCal.get(Calendar.DAY_OF_MONTH);
                day.date = startCal.getTime();
                day.dayNumber = String.valueOf(day.dayOfMonth);
                day.row = row;
                day.column = column;
                day.firstOfMonth = day.dayOfMonth == 1;
                // Leading and trailing days from neighbouring months stay in the grid but get
                // valid false.
                day.valid = monthCell.year == day.year && monthCell.month == day.month;
                // 设置状态
                day.state = getDayStatus(startCal);
                // Only state 3, a day past the lock threshold, counts as active.
                day.active = day.state == 3;

                day.today = isToday(startCal);

                weekDays.add(day);
                // Advances the cursor one day per cell; the loop test reads it again after each
                // full week.
                startCal.add(Calendar.DATE, 1);
            }
            dayCells.add(weekDays);
        }
        return dayCells;
    }

    private void postInitFinish(final List<MonthCell> monthCells, final List<List<List<DayCell>>> dayCells,
                                final InitFinishListener listener) {
        // Posting to the main looper delivers the result on the UI thread, whichever thread ran
        // run.
        final Handler hander = new Handler(Looper.getMainLooper());
        hander.post(new InitFinishRunner(this, listener, monthCells, dayCells));
    }

    private boolean isToday(final Calendar cal) {
        if (cal == null) {
            return false;
        }
        if (todayCalendar != null) {
            return DateUtils.isSameDate(todayCalendar, cal);
        }
        return false;
    }

    /**
     * 3：锁定天数之后的日期；2：其余日期
     */
    private int getDayStatus(final Calendar cal) {
        // The threshold is today plus CalendarState.getLockDay() days. With lock day 3 and today
        // the 10th, cells that DateUtils.after places after the 13th get 3 and the rest get 2.
        final Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(this.todayCalendar.getTime());
        lastCalendar.add(Calendar.DATE, CalendarState.getLockDay());
        if (DateUtils.after(cal, lastCalendar)) {
            return 3;
        } else {
            return 2;
        }
    }

    private Calendar moveToWeekStart(final Calendar day) {
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        final int firstDayOfWeek = day.getFirstDayOfWeek();
        // The offset firstDayOfWeek minus weekday is forced into -6..0, so the day only moves
        // back. With Sunday (1) as week start and a Wednesday (4), it moves back 3 days; with
        // Monday (2) as week start and a Sunday (1), the offset 1 becomes -6.
        weekday = firstDayOfWeek - weekday;
        if (weekday > 0) {
            weekday = weekday - 7;
        }
        day.add(Calendar.DATE, weekday);
        return day;
    }

    private static boolean isMonthBefore(final Calendar calFirst, final Calendar calLast) {
        if (calFirst == null || calLast == null) {
            return false;
        }
        // Compares only year and month, and equal months count as before, so run's loop includes
        // the end month itself.
        if (calFirst.get(Calendar.YEAR) < calLast.get(Calendar.YEAR)) {
            return true;
        }
        if (calFirst.get(Calendar.YEAR) == calLast.get(Calendar.YEAR) && calFirst.get(Calendar.MONTH) <= calLast
                .get(Calendar.MONTH)) {
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        final List<MonthCell> monthCells = new ArrayList<MonthCell>();
        final List<List<List<DayCell>>> dayCells = new ArrayList<List<List<DayCell>>>();
        final Calendar cal = Calendar.getInstance();
        // Normalizing to day 1 keeps every monthly step on the first, so monthCell.date is the
        // first of each month.
        cal.setTime(startCalendar.getTime());
        cal.set(Calendar.DAY_OF_MONTH, 1);

        while (isMonthBefore(cal, endCalendar)) {
            final MonthCell monthCell = new MonthCell();
            monthCell.year = cal.get(Calendar.YEAR);
            monthCell.month = cal.get(Calendar.MONTH);
            // 设置和今天时间的上下属关系
            monthCell.relation = getMonthStatus(cal, todayCalendar);
            // The 1-based month number as text, for example MONTH 11 gives "12"; the title view
            // appends a month suffix to it.
            monthCell.dateKey = String.valueOf(monthCell.month + 1);
            monthCell.date = cal.getTime();
            // 天Cell数据
            final List<List<DayCell>> days = buildMonthDays(monthCell, cal);
            dayCells.add(days);
            // 月Cell数据
            monthCells.add(monthCell);
            cal.add(Calendar.MONTH, 1);
        }

        if (listener != null) {
            postInitFinish(monthCells, dayCells, listener);
        }
    }
}

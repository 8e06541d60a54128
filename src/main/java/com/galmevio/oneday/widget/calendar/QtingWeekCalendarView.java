/*
 * A week-by-week calendar: a vertical LinearLayout holding a ViewPager with one page per seven-day
 * week, plus labels for the months at the week's first, middle and last day. init() must be called
 * after construction; it inflates the views and builds a default range from the first of this
 * month to the end of the month after next. initServerData replaces the three calendars and builds
 * again. Building first moves the start back to a week start and the end forward to a week end. It
 * then cuts the days into seven-cell weeks and opens the page holding serverStartCal. Page changes
 * from swipes, arrow buttons or setQtingDate update curPage and the month labels.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.calendar.adapter.WeekPagerAdapter;
import com.galmevio.oneday.widget.calendar.model.CalendarCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 周日历
 */
public class QtingWeekCalendarView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** 周历每周7天 */
    private int daysPerWeek = 7;

    private ImageButton lastWeekBtn, nextWeekBtn;
    private TextView leftMonthTv, rightMonthTv, currentMonthTv;

    /**
     * After alignWeekStart this is the first day of the first built week, not necessarily the
     * current date.
     */
    private Calendar todayCal;
    /**
     * The week containing serverStartCal is the page opened after a build; serverEndCal is the
     * last day built.
     */
    private Calendar serverStartCal, serverEndCal;
    private Locale locale;
    /**
     * Time of the last page mismatch seen by onPageChangeChecked, for its 200 ms window.
     */
    private long lastClickTime;

    /** 存放每周数据的List */
    private List<List<CalendarCell>> weekCells = new ArrayList<>();
    private WeekPagerAdapter weekAdapter;
    private CalendarViewPager pager;
    /**
     * Page index into weekCells; onPageSelected and locateCurPage set it.
     */
    private int curPage;
    /**
     * Days added to serverStartCal to get the boundary between status 2 and 3 in getWeekStatus.
     */
    private int lockDay = 1;

    public QtingWeekCalendarView(Context context) {
        // Neither constructor builds anything; init() must be called before any other method, or
        // pager and weekAdapter are null.
        super(context);
    }

    public QtingWeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getWeekStatus(Calendar cal) {
        // Days after serverStartCal plus lockDay get 3. Days before it, or on the same date as
        // DateUtils compares, get 2.
        int status = 2;
        Calendar serverTimeSevenDayLaterCal = Calendar.getInstance(locale);
        serverTimeSevenDayLaterCal.setTime(serverStartCal.getTime());
        serverTimeSevenDayLaterCal.add(Calendar.DATE, lockDay);
        //晚于锁定日期的为未来
        if(DateUtils.after(cal, serverTimeSevenDayLaterCal)){
            status = 3;
        }else if(DateUtils.before(cal, serverTimeSevenDayLaterCal)){
            status = 2;
        }
        return status;
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qting_week_calendar_view, null);
        leftMonthTv = (TextView) view.findViewById(R.id.left_month_tv);
        rightMonthTv = (TextView) view.findViewById(R.id.right_month_tv);

        currentMonthTv = (TextView) view.findViewById(R.id.current_month_tv);
        currentMonthTv.setOnClickListener(clickListener);
        lastWeekBtn = (ImageButton) view.findViewById(R.id.last_week_calendar_ib);
        nextWeekBtn = (ImageButton) view.findViewById(R.id.next_week_calendar_ib);
        lastWeekBtn.setOnClickListener(clickListener);
        nextWeekBtn.setOnClickListener(clickListener);
        pager = (CalendarViewPager) view.findViewById(R.id.qting_week_calendar_vp);
        weekAdapter = new WeekPagerAdapter(getContext(), weekCells);
        pager.setAdapter(weekAdapter);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(this);
        addView(view);
    }

    private void buildWeeks(){
        // Walks a copy of todayCal so the start of the range is not moved.
        Calendar work = Calendar.getInstance();
        work.setTime(todayCal.getTime());
        int year = serverEndCal.get(Calendar.YEAR);
        int month = serverEndCal.get(Calendar.MONTH);
        int day = serverEndCal.get(Calendar.DAY_OF_MONTH);
        List<CalendarCell> week = new ArrayList<>();
        int index = 0;
        // Continues while work is on or before serverEndCal's date, comparing year, then month,
        // then day.
        while ((work.get(Calendar.YEAR) == year && ((work.get(Calendar.MONTH) == month && work.get(Calendar.DAY_OF_MONTH) <= day) || work.get(Calendar.MONTH) < month)) || work.get(Calendar.YEAR) < year) {
            // Column of the cell within its week, 0 to 6, from the running day count.
            int i = index % daysPerWeek;
            String label = String.valueOf(work.get(Calendar.DAY_OF_MONTH));
            int status = getWeekStatus(work);
            boolean isServerStartDay = DateUtils.isSameDate(serverStartCal, work);
            CalendarCell cell = new CalendarCell(work.getTime(), label, status, isServerStartDay, i);
            work.add(Calendar.DATE, 1);
            week.add(cell);
            // A week is added only when it has seven cells; a trailing partial week is not added.
            if (week.size() == daysPerWeek) {
                weekCells.add(week);
                week = new ArrayList<>();
            }
            index += 1;
        }
        // Weeks are appended to whatever weekCells already holds; clear() is the method shown that
        // empties it.
        locateCurPage();
        refreshPager();
    }

    private void refreshPager() {
        if (weekAdapter == null) {
            weekAdapter = new WeekPagerAdapter(getContext(), weekCells);
            pager.setAdapter(weekAdapter);
        }
        weekAdapter.setCurrentPage(curPage);
        weekAdapter.notifyDataSetChanged();
        // When the page changes, setCurrentItem leads to onPageSelected, which updates the labels;
        // when it does not change, they are updated here.
        if (curPage != pager.getCurrentItem()) {
            pager.setCurrentItem(curPage, false);
        } else if (!weekCells.isEmpty()) {
            updateMonthLabels();
        }
    }

    /**
     * Page index is the week distance from todayCal's week to serverStartCal's week, using
     * WEEK_OF_YEAR, or the day count when serverStartCal is in a later year. It stays 0 when
     * there are no weeks.
     */
    private void locateCurPage() {
        curPage = 0;
        if (weekCells == null || weekCells.size() == 0) {
            return;
        }
        int startYear = serverStartCal.get(Calendar.YEAR);
        int startWeek = serverStartCal.get(Calendar.WEEK_OF_YEAR);
        int curYear = todayCal.get(Calendar.YEAR);
        int curWeek = todayCal.get(Calendar.WEEK_OF_YEAR);
        // 跨年时按相隔天数计算周数
        if(startYear > curYear){
            Calendar cal = Calendar.getInstance();
            cal.setTime(todayCal.getTime());
            int days = 0;
            while (!DateUtils.isSameDate(serverStartCal, cal)) {
                cal.add(Calendar.DATE, 1);
                days++;
            }
            curPage = days / daysPerWeek;
        } else {
            if(startWeek >= curWeek){
                curPage = startWeek - curWeek;
            }else{
                // Wrap within a year: curWeek 52 and startWeek 2 give startWeek 1, so curPage = 53
                // - 52 + 1 = 2.
                startWeek--;
                curPage = 53 - curWeek + startWeek;
            }
        }
        LogUtils.e("curPage = " + curPage);
    }

    /**
     * 将开始时间前移到一周的第一天
     */
    private void alignWeekStart(){
        // Same step as the month view's toWeekStart. Example with Sunday first (1) and a Thursday
        // (5): dist = -4, so todayCal moves back 4 days to Sunday.
        int day = todayCal.get(Calendar.DAY_OF_WEEK);
        final int dist = todayCal.getFirstDayOfWeek() - day;
        int dist2 = dist > 0 ? (dist - 7) : dist;
        LogUtils.e(StringUtils.concat(todayCal.get(Calendar.YEAR), "-", todayCal.get(Calendar.MONTH), "-" + todayCal.get(Calendar.DAY_OF_MONTH)));
        todayCal.add(Calendar.DATE, dist2);
        LogUtils.e(StringUtils.concat(todayCal.get(Calendar.YEAR), "-", todayCal.get(Calendar.MONTH), "-" + todayCal.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 将结束时间推后到一周的最后一天
     */
    private void alignWeekEnd(){
        // Example with Sunday first (1) and a Wednesday (4): dist = -3 becomes +3, which reaches
        // Saturday. A Sunday gives dist 0, which becomes +6.
        int day = serverEndCal.get(Calendar.DAY_OF_WEEK);
        final int dist = serverEndCal.getFirstDayOfWeek() - day;
        int dist2 = dist <= 0 ? (dist + 6) : dist;
        LogUtils.e(StringUtils.concat(serverEndCal.get(Calendar.YEAR), "-", serverEndCal.get(Calendar.MONTH), "-" + serverEndCal.get(Calendar.DAY_OF_MONTH)));
        serverEndCal.add(Calendar.DATE, dist2);
        LogUtils.e(StringUtils.concat(serverEndCal.get(Calendar.YEAR), "-", serverEndCal.get(Calendar.MONTH), "-" + serverEndCal.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 更新左右及当前月份的显示
     */
    private void updateMonthLabels() {
        // The labels use cells 0, 3 and 6 of the current week. month_list is indexed by the
        // 0-based Calendar.MONTH, so it needs at least 12 entries.
        List<CalendarCell> current = weekCells.get(curPage);
        //本周第一天
        CalendarCell preCell = current.get(0);
        CalendarCell currentCell = current.get(daysPerWeek / 2);
        CalendarCell nextCell = current.get(daysPerWeek - 1);
        Calendar cal = Calendar.getInstance();
        cal.setTime(preCell.getDate());
        String[] months = getContext().getResources().getStringArray(R.array.month_list);
        leftMonthTv.setText(months[cal.get(Calendar.MONTH)]);
        cal.setTime(nextCell.getDate());
        rightMonthTv.setText(months[cal.get(Calendar.MONTH)]);
        cal.setTime(currentCell.getDate());
        currentMonthTv.setText(StringUtils.concat(cal.get(Calendar.YEAR), getContext().getString(R.string.year), " ", months[cal.get(Calendar.MONTH)]));
    }

    /**
     * When the pager and curPage differ twice within 200 ms, curPage is recomputed from the dates
     * and the pager jumps there without animation.
     */
    final void onPageChangeChecked() {
        if (weekCells == null) {
            return;
        }
        if (curPage != pager.getCurrentItem()) {
            long time = System.currentTimeMillis();
            if ((time - lastClickTime) < 200) {
                locateCurPage();
                if (pager.getCurrentItem() != curPage)
                    pager.setCurrentItem(curPage, false);
            }
            lastClickTime = System.currentTimeMillis();
        }
    }

    public void clear() {
        // Resets the page and drops all weeks; setQtingDate(null) then clears the adapter's date
        // data and keeps page 0, since locateCurPage stops early on empty weeks.
        curPage = 0;
        weekCells.clear();
        setQtingDate(null);
    }

    public void gotoLastCalendar() {
        if (weekCells != null) {
            // Animated move to the previous page; on page 0 a toast is shown instead.
            int page = pager.getCurrentItem();
            if (page > 0)
                pager.setCurrentItem(page - 1);
            else {
                ToastUtils.showWarnShort(getContext(), getContext().getString(R.string.first_calendar));
            }
        }
    }

    public void gotoNextCalendar() {
        if (weekCells != null) {
            int page = pager.getCurrentItem();
            // Animated move to the next page; on the last page a toast is shown instead.
            if (page < weekCells.size() - 1)
                pager.setCurrentItem(page + 1);
            else {
                ToastUtils.showWarnShort(getContext(), getContext().getString(R.string.last_calendar));
            }
        }
    }

    /** 必须调用该方法 */
    public void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews();
        // initData builds the default weeks right away, so the pager has pages once init returns.
        initData();
    }

    public void initCalendar() {
        long begin = System.currentTimeMillis();
        alignWeekStart();
        alignWeekEnd();
        buildWeeks();
        LogUtils.e(StringUtils.concat("加载周视图的时间：", (System.currentTimeMillis() - begin)));
    }

    public void initData() {
        // Example: on March 15 todayCal becomes March 1 and serverEndCal goes to June 15, then
        // June 1, then May 31, the last day of the month after next.
        locale = Locale.getDefault();
        serverStartCal = Calendar.getInstance(locale);
        todayCal = Calendar.getInstance(locale);
        serverEndCal = Calendar.getInstance(locale);
        todayCal.set(Calendar.DATE, 1);
        serverEndCal.add(Calendar.MONTH, 3);
        serverEndCal.set(Calendar.DATE, 1);
        serverEndCal.add(Calendar.DATE, -1);
        initCalendar();
    }

    public void initServerData(Date start, Date today, Date end){
        // The dates are copied into the existing calendars, so init() must have run first.
        // initCalendar then appends new weeks to weekCells.
        serverStartCal.setTime(start);
        todayCal.setTime(today);
        serverEndCal.setTime(end);
        initCalendar();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // curPage follows the pager even when there are no weeks; labels are updated only when
        // weeks exist.
        curPage = pos;
        if (weekCells == null || weekCells.size() <= 0) {
            return;
        }
        if (pos == 0) {
            ToastUtils.showWarnShort(getContext(), getContext().getString(R.string.first_calendar));
        } else if (pos == weekCells.size() - 1) {
            ToastUtils.showWarnShort(getContext(), getContext().getString(R.string.last_calendar));
        }
        updateMonthLabels();
    }

    public void setLockDay(int lockDay) {
        this.lockDay = lockDay;
    }

    public void setQtingDate(Map<String, QtingDateModel> qtingDates) {
        // After the data changes, the pager is moved back to the page holding serverStartCal if it
        // shows another one.
        weekAdapter.setQtingData(qtingDates);
        weekAdapter.notifyDataSetChanged();
        locateCurPage();
        if (curPage != pager.getCurrentItem()) {
            pager.setCurrentItem(curPage, false);
        }
    }

    /**
     * Set during construction, before init() attaches it to the month label and both arrow
     * buttons.
     */
    private View.OnClickListener clickListener = new WeekCalendarClickListener(this);
}

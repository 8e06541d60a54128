/*
 * A month-paged calendar: a ViewPager of month grids with a title, a week-day header and previous
 * and next buttons. Construction inflates the views, then builds pages from January 1 of the
 * current year to one year and one month later. buildMonths appends, for each month, one
 * CalendarDate title and one 6×7 grid of CalendarDay to two index-aligned lists, picks the page
 * holding today's month and refreshes the adapter. Each day's status is computed once, at build
 * time, from todayCalendar, lockDay, the min/max range and the keys in qtingData. Changes to those
 * therefore show only after a rebuild through refreshCalendar, initDefaultCalendar or
 * initServerData, each of which clears the lists first.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.calendar.adapter.MonthPagerAdapter;
import com.galmevio.oneday.widget.calendar.model.CalendarDate;
import com.galmevio.oneday.widget.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义日历控件
 */
public class QTingCalendarView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private int lockDay = 1;// 锁定的天数。默认1，表示后天以前没有轻听数据的日期都不可点击
    private int allowDay = 1;
    /**
     * Stays false while buildMonths runs, so the page changes it causes show no edge toasts.
     */
    private boolean ready;// 是否完成初始化
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private Locale locale;
    protected MonthPagerAdapter pagerAdapter;
    private List<CalendarDate> months = new ArrayList<>();// 存放每月日期标题的集合
    /**
     * months.get(i) is the title of the grid at monthCells.get(i). Both lists are cleared and
     * refilled together and never reassigned.
     */
    private List<List<List<CalendarDay>>> monthCells = new ArrayList<>();// 存放每月日期集合的集合
    /**
     * Keys must be built with AppUtils.createKey, because getDayStatus looks them up that way.
     */
    private Map<String, QtingDateModel> qtingData = new HashMap<>();;// 轻听数据
    protected CalendarViewPager viewPager;
    protected TextView titleView;
    protected LinearLayout weekLayout;
    private ImageButton lastButton;
    private ImageButton nextButton;
    private SelectionCountListener selectedCountListener;// 选择样式为多选是的总数监听
    private CalendarMode type = CalendarMode.NORMAL;// 样式。默认是正常样式
    /**
     * Index of the displayed page in months and monthCells; onPageSelected keeps it in step with
     * the pager.
     */
    protected int currentPage;
    private Calendar todayCalendar;// SDK当前时间。有可能是服务器时间
    private List<Long> selectedTimes = new ArrayList<>();// 多选选中的时间

    public QTingCalendarView(Context context) {
        super(context);
        // Inflation must come first, because initDateRange fills the week titles and buildMonths
        // writes to the title view and pager that inflateViews looks up.
        setupView(context);
    }

    public QTingCalendarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupView(context);
    }

    /**
     * @return 日期的状态
     */
    private int getDayStatus(Date date) {
        int dayStatus = 3;
        Calendar currentCalendar = this.getCurrentTime();
        // Example: with lockDay 1 and today the 10th, the boundary is the 12th at the same time of
        // day. From the 12th on, a date is 0 with data and 3 without; before the 12th it is 1 with
        // data and 2 without.
        currentCalendar.add(Calendar.DAY_OF_MONTH, lockDay + 1);// 这一天进行锁定

        // Dates outside the built range are status 2 whatever data exists for them.
        if (date.after(maxCalendar.getTime())) {// 如果超出最大显示边界
            dayStatus = 2;
        } else if (date.before(minCalendar.getTime())) {// 如果超出最小显示边界
            dayStatus = 2;
        } else if (date.after(currentCalendar.getTime()) || DateUtils.isSameDate(DateUtils.createCalendar(date), currentCalendar)) {
            String key = AppUtils.createKey(date);
            if (qtingData.containsKey(key)) {
                dayStatus = 0;
            }
        } else if (date.before(currentCalendar.getTime())) {
            String key = AppUtils.createKey(date);
            // Past and locked days without data end up as status 2.
            dayStatus = qtingData.containsKey(key) ? 1 : 2;
        }
        return dayStatus;
    }

    /**
     * 创建指定月份的所有日期集合
     */
    private List<List<CalendarDay>> buildMonthCells(CalendarDate calendarDate, Calendar usedCal) {
        Calendar usedCalendar = Calendar.getInstance(locale);
        usedCalendar.setTime(usedCal.getTime());
        // Works on a copy moved to the first of the month, so the caller's calendar is not
        // changed.
        usedCalendar.set(Calendar.DAY_OF_MONTH, 1);

        int gridOffSet = usedCalendar.get(Calendar.DAY_OF_WEEK);
        // Example: with Sunday (1) as the first day and a month starting on Wednesday (4), the
        // offset is -3, which moves back to the preceding Sunday. With Monday (2) first and a
        // month starting on Sunday (1), the offset is 1, so 1 - 7 = -6 moves back to the preceding
        // Monday.
        gridOffSet = usedCalendar.getFirstDayOfWeek() - gridOffSet;
        usedCalendar.add(Calendar.DATE, gridOffSet > 0 ? gridOffSet - 7 : gridOffSet);

        List<List<CalendarDay>> monthCells = new ArrayList<>();
        // Always builds 42 cells, six full weeks, whatever the month's length.
        for (int row = 0; row < 6; row++) {
            List<CalendarDay> week = new ArrayList<>();
            monthCells.add(week);
            for (int col = 0; col < 7; col++) {
                Date date = usedCalendar.getTime();
                boolean today = DateUtils.isSameDate(todayCalendar, usedCalendar);
                String label = String.valueOf(usedCalendar.get(Calendar.DAY_OF_MONTH));
                if (today) {
                    // The today cell shows the today string instead of its day number.
                    label = context.getString(R.string.today);
                }
                int status = getDayStatus(date);
                // Only statuses 0 and 3 are marked selectable.
                boolean selectable = status == 0 || status == 3;
                // Only the month number is compared; the 42 days span at most three consecutive
                // months, so the neighboring months never share it.
                boolean isCurrentMonth = usedCalendar.get(Calendar.MONTH) == calendarDate.getMonth();
                CalendarDay cell = new CalendarDay();
                cell.setDate(date);
                cell.setLabel(label);
                cell.setStatus(status);
                cell.setIsSelected(selectable);
                cell.setIsToday(today);
                cell.setIsCurrentMonth(isCurrentMonth);
                // These are placeholders; MonthView.init records the real row and column for days
                // of the displayed month.
                cell.setRow(0);
                cell.setColumn(0);
                week.add(cell);
                usedCalendar.add(Calendar.DATE, 1);
            }
        }
        return monthCells;
    }

    /**
     * 初始化日期范围
     */
    private void initDateRange() {
        fillWeekTitles();
        // The locale must be set before the calendars below and buildMonths create their instances
        // with it.
        locale = Locale.getDefault();
        todayCalendar = Calendar.getInstance(locale);// 默认当前时间
        minCalendar = Calendar.getInstance(locale);
        // Only the date moves to January 1; the time of day stays the current one.
        minCalendar.set(Calendar.DAY_OF_YEAR, 1);// 最小日期为今年1月1日
        maxCalendar = Calendar.getInstance(locale);// 最大日期为最小日期之后一年零一个月
        maxCalendar.setTime(minCalendar.getTime());
        maxCalendar.add(Calendar.YEAR, 1);
        // Example: January 1 of year Y gives a maximum of February 1 of Y+1, which is 14 month
        // pages.
        maxCalendar.add(Calendar.MONTH, 1);
        buildMonths(minCalendar.getTime(), maxCalendar.getTime());// 构建所有日期
    }

    private void setupView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // 第一步、加载所有的视图
        inflateViews(context);
        // 第二步、加载所需的日期数据
        initDateRange();
    }

    /**
     * 往ViewPager添加的每一个CalendarGridView的数据源，也就是每个月的数据，并更新到页面
     */
    private void buildMonths(Date minDate, Date maxDate) {
        ready = false;// 初始化标识
        long currentTime = System.currentTimeMillis();
        LogUtils.d("日历构建开始记录时间 --> " + currentTime);
        // 验证日期参数
        if (minDate == null || maxDate == null) {
            throw new IllegalArgumentException("minDate和maxDate 必须不为空");
        }
        if (minDate.after(maxDate)) {
            throw new IllegalArgumentException("minDate的日期时间必须在maxDate之前");
        }
        // 初始化开始日期和结束日期
        minCalendar.setTime(minDate);
        maxCalendar.setTime(maxDate);
        int maxMonth = maxCalendar.get(Calendar.MONTH);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        Calendar currentCalendar = Calendar.getInstance(locale);
        currentCalendar.setTime(minCalendar.getTime());
        // 循环按月生成日期视图信息
        while ((currentCalendar.get(Calendar.MONTH) <= maxMonth || currentCalendar.get(Calendar.YEAR) < maxYear) && currentCalendar.get(Calendar.YEAR) < maxYear + 1) {
            Date date = currentCalendar.getTime();
            int year = currentCalendar.get(Calendar.YEAR);
            int month = currentCalendar.get(Calendar.MONTH);
            // Calendar months are 0-based, so one is added for the title.
            String label = getTitleString(year, month + 1);
            CalendarDate d = new CalendarDate(month, year, date, label);
            months.add(d);
            // build the month cells array: get the month grid by starting date.
            List<List<CalendarDay>> cells = buildMonthCells(d, currentCalendar);
            monthCells.add(cells);// 将结果添加到每月日期集合中
            currentCalendar.add(Calendar.MONTH, 1);
        }
        computeCurrentPage();// 计算和今天相同月份的页数
        validateAndUpdate();// 更新ViewPager的显示
        setTitleViewText(currentPage);// 给标题赋值
        ready = true;
        LogUtils.d("日历构建结束记录时间 --> " + (System.currentTimeMillis() - currentTime));
    }

    /**
     * 重置所有数据
     */
    private void resetData() {
        // The lists are cleared, not replaced, so the objects given to the adapter at inflation
        // are the ones buildMonths refills; without this, a rebuild would append a second copy of
        // every month.
        months.clear();
        monthCells.clear();
        currentPage = 0;
        clearSlectedTime();
    }

    private void inflateViews(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.qtingcalendar_view, null);
        titleView = (TextView) content.findViewById(R.id.qtingcalendar_title_tv);
        weekLayout = (LinearLayout) content.findViewById(R.id.qtingcalendar_week_layout);
        viewPager = (CalendarViewPager) content.findViewById(R.id.qtingcalendar_day_vp);
        // The adapter receives the monthCells list object, which is only ever cleared and
        // refilled.
        pagerAdapter = new MonthPagerAdapter(context, monthCells);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // Page changes from swipes and from the arrow buttons both reach onPageSelected, which
        // keeps currentPage and the title in step.
        viewPager.setOnPageChangeListener(this);
        // 箭头按钮
        lastButton = (ImageButton) content.findViewById(R.id.qtingcalendar_last_ib);
        nextButton = (ImageButton) content.findViewById(R.id.qtingcalendar_next_ib);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        addView(content);
    }

    /**
     * 计算和今天相同月份的页数
     */
    private void computeCurrentPage() {
        currentPage = 0;
        // Example: with pages starting at January and today in March, the loop stops at index 2.
        for (CalendarDate date : months) {
            if (isCurrentMonth(date.getYear(), date.getMonth())) {
                break;
            }
            currentPage += 1;
        }
        // 没有找到当前月份，则默认跳转到第一页
        if (currentPage == months.size()) {
            currentPage = 0;
        }
    }

    /**
     * 填充周一到周日字符串
     */
    private void fillWeekTitles() {
        // The week_list array needs at least as many entries as weekLayout has children.
        int count = weekLayout.getChildCount();
        if (count > 0) {
            String[] weekList = context.getResources().getStringArray(R.array.week_list);
            for (int i = 0; i < count; i++) {
                TextView legendWeek = (TextView) weekLayout.getChildAt(i);
                legendWeek.setText(weekList[i]);
            }
        }
    }

    /**
     * 设置标题内容
     */
    private void setTitleViewText(int position) {
        // Requires at least one built month, which buildMonths always provides.
        CalendarDate calendarDate = months.get(position);
        titleView.setText(calendarDate.getLabel());
    }

    /**
     * 清空轻听数据
     */
    public void clearQtingData() {
        qtingData.clear();
    }

    /**
     * 清空选中的时间
     */
    public void clearSlectedTime() {
        selectedTimes.clear();
        if (selectedCountListener != null) {
            // The listener is told the count dropped to 0.
            selectedCountListener.onSelectedCount(0);
        }
    }

    public int getAllowDay() {
        return allowDay;
    }

    /**
     * @return 返回当前页码数
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @return 获取当前时间
     */
    public Calendar getCurrentTime() {
        Calendar currentCalendar = Calendar.getInstance(locale);
        // Returns a copy, so callers such as getDayStatus can shift it without moving
        // todayCalendar.
        currentCalendar.setTime(todayCalendar.getTime());
        return currentCalendar;
    }

    /**
     * @return 获取所有视图集合
     */
    public List<List<List<CalendarDay>>> getMonthCellDescriptor() {
        // Returns the live list, which is cleared and refilled on every rebuild.
        return (monthCells);
    }

    /**
     * 获取标题内容字符串
     */
    public String getTitleString(int year, int month) {
        StringBuilder title = new StringBuilder();
        title.append(year).append(context.getString(R.string.year));
        // Pads the 1-based month to two digits, so 3 becomes "03".
        if (month < 10) {
            title.append("0");
        }
        title.append(month).append(context.getString(R.string.month));
        return title.toString();
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * @return 自定义日历类型
     */
    public CalendarMode getType() {
        return type;
    }

    /**
     * 获取显示周一到周日视图集合
     */
    public LinearLayout getWeekLayout() {
        return weekLayout;
    }

    /**
     * 日历滚动到上一页
     */
    public void gotoLastCalendar() {
        final int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            // setCurrentItem leads to onPageSelected, which updates currentPage and the title.
            this.viewPager.setCurrentItem(currentItem - 1);
        } else {
            ToastUtils.showWarnShort(context, context.getString(R.string.first_calendar));
        }
    }

    /**
     * 日历滚动到下一页
     */
    public void gotoNextCalendar() {
        final int currentItem = viewPager.getCurrentItem();
        if (currentItem < (monthCells.size() - 1)) {
            this.viewPager.setCurrentItem(currentItem + 1);
        } else {
            ToastUtils.showWarnShort(context, context.getString(R.string.last_calendar));
        }
    }

    /**
     * 以当前年份1月1日为起始时间显示日历
     */
    public void initDefaultCalendar() {
        // Unlike construction, the range is based on todayCalendar, which setCurrentTime or
        // initServerData may have set to server time, instead of the device clock.
        resetData();
        minCalendar = Calendar.getInstance(locale);
        minCalendar.setTime(todayCalendar.getTime());
        minCalendar.set(Calendar.DAY_OF_YEAR, 1);// 最小日期为今年1月1日
        maxCalendar = Calendar.getInstance(locale);// 最大日期为最小日期之后一年零一个月
        maxCalendar.setTime(minCalendar.getTime());
        maxCalendar.add(Calendar.YEAR, 1);
        maxCalendar.add(Calendar.MONTH, 1);
        buildMonths(minCalendar.getTime(), maxCalendar.getTime());
    }

    /**
     * 初始化服务器返回的显示时间
     */
    public void initServerData(long currentTime, long startTime, long endTime) {
        initServerData(new Date(currentTime), new Date(startTime), new Date(endTime));
    }

    /**
     * 初始化服务器返回的显示时间
     */
    public void initServerData(Date currentTime, Date startTime, Date endTime) {
        resetData();
        // Set before building, because buildMonthCells and getDayStatus compare cells against
        // todayCalendar.
        todayCalendar.setTime(currentTime);
        // Throws IllegalArgumentException when either date is null or the start is after the end.
        buildMonths(startTime, endTime);
    }

    /**
     * @return 是否是当前月份
     */
    public boolean isCurrentMonth(int year, int month) {
        // month is 0-based, as Calendar.MONTH returns it.
        return year == todayCalendar.get(Calendar.YEAR) && month == todayCalendar.get(Calendar.MONTH);
    }

    /**
     * @return 是否跟今天处于同一个月
     */
    public boolean isCurrentMonth(CalendarDay calendarDate) {
        Calendar currentCalendar = Calendar.getInstance(locale);
        currentCalendar.setTime(calendarDate.getDate());
        return isCurrentMonth(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qtingcalendar_last_ib:
                gotoLastCalendar();
                break;
            case R.id.qtingcalendar_next_ib:
                gotoNextCalendar();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        setTitleViewText(position);
        // Edge toasts are suppressed while buildMonths repositions the pager.
        if (ready) {
            if (position == 0) {
                ToastUtils.showWarnShort(context, context.getString(R.string.first_calendar));
            } else if (position == months.size() - 1) {
                ToastUtils.showWarnShort(context, context.getString(R.string.last_calendar));
            }
        }
    }

    /**
     * 重置组件时间。会再次重新创建月视图
     */
    public void refreshCalendar() {
        resetData();
        // Statuses are stored in the cells at build time, so call this after setQtingDate,
        // setLockDay or setCurrentTime for their effect to show.
        buildMonths(minCalendar.getTime(), maxCalendar.getTime());
    }

    public void setAllowDay(int allowDay) {
        this.allowDay = allowDay;
    }

    /**
     * 设置当前时间，可用于获取服务器时间
     */
    public void setCurrentTime(long currentTime) {
        // Zero is ignored and keeps the previous time.
        if (currentTime != 0) {
            todayCalendar.setTimeInMillis(currentTime);
        }
    }

    /**
     * 设置锁定的天数
     */
    public void setLockDay(int lockDay) {
        this.lockDay = lockDay;
    }

    public void setOnGridItemClickListener(GridItemClickListener listener) {
        pagerAdapter.setOnGridItemClickListener(listener);
    }

    public void setOnSelectedCountListener(SelectionCountListener listener) {
        this.selectedCountListener = listener;
    }

    /**
     * @param qtingDates 轻听数据
     */
    public void setQtingDate(Map<String, QtingDateModel> qtingDates) {
        if (qtingDates == null) {
            // null clears the current map. A non-null map replaces it by reference, so later
            // changes the caller makes to it are seen on the next rebuild.
            qtingData.clear();
        } else {
            this.qtingData = qtingDates;
        }
    }

    /**
     * 设置选中时间,用于多选是记录总数目
     */
    public void setSelectedTime(long time) {
        // Toggles the time: one already present is removed, otherwise it is added. The long is
        // boxed, so remove matches by value rather than by index.
        if (selectedTimes.contains(time)) {
            selectedTimes.remove(time);
        } else {
            selectedTimes.add(time);
        }
        if (selectedCountListener != null) {
            selectedCountListener.onSelectedCount(selectedTimes.size());
        }
    }

    /**
     * 设置自定义日历类型
     */
    public void setType(CalendarMode type) {
        this.type = type;
    }

    public void setYearAndMonth(String month) {
        // A null or empty string is ignored; the next page change overwrites the title with the
        // month label.
        if (!TextUtils.isEmpty(month)) {
            titleView.setText(month);
        }
    }

    /**
     * 更新、绑定Adapter、数据、渲染页面
     */
    public void validateAndUpdate() {
        // Creates an adapter only when none exists; inflateViews normally has already made one.
        if (pagerAdapter == null) {
            pagerAdapter = new MonthPagerAdapter(context, monthCells);
            this.viewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.setCurrentPage(currentPage);
        pagerAdapter.notifyDataSetChanged();
        // 当前页的索引跟展示中的页索引不等时就进行切换
        if (currentPage != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(currentPage, false);
        }
    }

}

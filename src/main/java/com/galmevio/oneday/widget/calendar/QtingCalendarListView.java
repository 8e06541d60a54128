/*
 * A month-by-month calendar: a RelativeLayout that inflates a ListView of month grids and a
 * floating year-month label. initDefaultCalendar or initServerCal walks from serverStartCal's
 * month to serverEndCal's month. Each month gets a week-row grid whose day statuses come from
 * curCal plus lockDay, the policy date ranges and the keys in qtingDates, and the list then jumps
 * to curCal's month. Statuses are fixed when the grids are built, so policies, dates, lock day and
 * current time must be set first. While the user drags, the label shows the top month; on idle a
 * runnable is posted to the handler. Toggled times are kept in a list whose size goes to a
 * listener.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.PolicyCalModel;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.calendar.adapter.AllMonthSelectedListener;
import com.galmevio.oneday.widget.calendar.adapter.MonthListAdapter;
import com.galmevio.oneday.widget.calendar.model.CalendarDate;
import com.galmevio.oneday.widget.calendar.model.CalendarDay;
import com.galmevio.oneday.widget.calendar.model.DayStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QtingCalendarListView extends RelativeLayout implements OnScrollListener {

    protected ListView listView;

    protected MonthListAdapter adapter;

    /** 保存日期区间内的所有年，月对象 */
    private List<CalendarDate> months = new ArrayList<>();

    /** 保存每个月的日历cell */
    private List<List<List<CalendarDay>>> monthCells = new ArrayList<>();

    /**
     * Keys come from AppUtils.createKey of a date; the status code here checks only whether a key
     * is present and never reads the values.
     */
    private Map<String, QtingDateModel> qtingDates = new HashMap<>();

    /** 服务器开始时间 */
    private Calendar serverStartCal;
    /** 服务器结束时间 */
    private Calendar serverEndCal;

    /**
     * Receives the size of selectedTimes after every toggle or clear.
     */
    private SelectedCountListener selectedCountListener;

    /** 当前年，月，日的Calendar实例 */
    Calendar curCal;

    /** 弹出年月的View */
    TextView yearMonthTv;

    /** 简单的动画和自动运行线程 */
    AnimationSet animationSet;
    /**
     * Posted to handler when scrolling goes idle and removed again by cancelAnimation when a new
     * drag starts.
     */
    private StartAnimationRunnable scrollRunnable;
    private Handler handler;

    Locale locale;

    /** 锁定天数，当前时间加上该天数之前的日期不可选 */
    private int lockDay = 1;

    /**
     * Holds each time at most once, because the setters add a time only when it is absent and
     * remove it otherwise.
     */
    private List<Long> selectedTimes = new ArrayList<>();

    /**
     * Index into months of curCal's month, or 0 when that month is not in the built range.
     */
    protected int curPage;
    private Calendar firstCal, lastCal;
    private List<PolicyCalModel> policyModels;
    /**
     * Created by initPolicyHelper from each policy's start and end, and handed to the adapter in
     * applyAdapter.
     */
    private PolicyDateModel policyHelper;
    
    /**
     * onScroll compares against this so the label text is changed only when the top month changes.
     */
    protected int firstVisiblePos = -1; // 初始值为-1
    /**
     * True from SCROLL_STATE_TOUCH_SCROLL until SCROLL_STATE_IDLE; onScroll updates the label only
     * while it is set.
     */
    private boolean scrolling = false;


    public QtingCalendarListView(Context context) {
        super(context);
        // Only the handler and list view exist after construction; calendars and months are set up
        // later by initDefaultCalendar or setCurServerTime followed by initServerCal.
        init();
    }

    public QtingCalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QtingCalendarListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int getDateStatus(long dateTime) {
        // Returns 1 when the day has an entry in qtingDates and 2 otherwise; setCellStatus uses
        // this for days outside the selectable range.
        String key = AppUtils.createKey(dateTime);
        if (qtingDates.containsKey(key))
            return 1;
        return 2;
    }

    /**
     * 根据年月返回月份状态：过去、当前或将来
     */
    private DayStatus getCellStatus(int year, int month) {
        // Months before curCal's month are OVER, curCal's own month is CURRENT, and every later
        // month keeps WILL.
        DayStatus status = DayStatus.WILL;
        if(isOverMonth(year, month)){
            status = DayStatus.OVER;
        }else if(isCurrentMonth(year, month)){
            status = DayStatus.CURRENT;
        }
        return status;
    }

    private Calendar toWeekStart(Calendar cal) {
        // Moves cal back to the first day of its week and returns the same instance. Example with
        // Sunday first (1) and a Wednesday (4): dist = -3, so it goes back 3 days. With Monday
        // first (2) and a Sunday (1): dist = 1 > 0, so it goes back 6 days.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        int dist = cal.getFirstDayOfWeek() - day;
        cal.add(Calendar.DAY_OF_MONTH, dist > 0 ? (dist - 7) : dist);
        return cal;
    }

    /**
     * Initializes all day cells for a month.
     */
    private List<List<CalendarDay>> buildMonthCells(CalendarDate date, Calendar cal) {
        List<List<CalendarDay>> cells = new ArrayList<>();
        // Works on a copy so the caller's month cursor in initMonths is not moved by the week
        // alignment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cal.getTime());
        toWeekStart(calendar);
        // Number of this month's days with status 0; if it equals the month's length, the whole
        // month is flagged as selected.
        int dueCase = 0;
        // Six rows of seven days (42 cells) from the week start of the month's first day are
        // enough to reach the end of any month.
        for (int r = 0; r < 6; r++) {
            List<CalendarDay> weekOfDays = new ArrayList<>();
            for (int c = 0; c <= 6; c++) {
                CalendarDay day = new CalendarDay();
                day.setDate(calendar.getTime());
                day.setIsToday(DateUtils.isSameDate(curCal, calendar));
                setCellStatus(calendar, day); // 根据日期设置cell的状态
                day.setIsCurrentMonth(calendar.get(Calendar.MONTH) == date.getMonth()); // 设置cell是否是当前月份
                // Only days of this month with status 0 or 3 start out selected.
                day.setIsSelected((day.getIsCurrentMonth() && (day.getStatus() == 0 || day.getStatus() == 3)));
                int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
                day.setIsCurrentMonthStart(dateDay == 1);
                day.setLabel(String.valueOf(dateDay));
                day.setRow(c);
                day.setColumn(r);
                weekOfDays.add(day);
                calendar.add(Calendar.DATE, 1);
                // Counts status-0 cells among the days of this month only.
                if(day.getIsCurrentMonth() && day.getStatus() == 0){
                    dueCase += 1;
                }
            }
            // 除去上个月和下个月多余的那几天
            if ((r == 0 && !weekOfDays.get(6).getIsCurrentMonth())
                    || (r == 5 && !weekOfDays.get(0).getIsCurrentMonth())) {
                // DO NOT ADD
            } else {
                cells.add(weekOfDays);
            }
        }
        // date.getDate() is the first of the month (built in initMonths), so getDaysInMonth counts
        // this same month.
        if (dueCase == getDaysInMonth(date.getDate().getTime())) {
            date.setAllMonthSelected(true);
        }
        return cells;
    }

    private void initHandler(){
        handler = new Handler();
        scrollRunnable = new StartAnimationRunnable(this);
    }

    /**
     * Sets the status code (0 to 3) and policy id of one day cell. The day is checked in this
     * order: outside the server range, before the lock limit, no policies, then the policy ranges;
     * the first case that matches decides.
     */
    private void setCellStatus(Calendar calendar, CalendarDay cal) {
        cal.setQtingId("qtingId");
        // limitCal is curCal plus lockDay days. With lockDay 1, today comes before the limit and
        // gets 1 or 2 from getDateStatus.
        Calendar limitCal = Calendar.getInstance();
        limitCal.setTime(curCal.getTime());
        limitCal.add(Calendar.DATE, lockDay);
        // 原则：服务器时间内数据才可用
        if (DateUtils.after(serverStartCal, calendar)) {
            cal.setStatus(getDateStatus(calendar.getTimeInMillis()));
            return;
        }
        if (DateUtils.after(calendar, serverEndCal)) {
            cal.setStatus(getDateStatus(calendar.getTimeInMillis()));
            return;
        }
        // 加了lockDay天之前的时间为过天
        if (DateUtils.before(calendar, limitCal)) {
            cal.setStatus(getDateStatus(calendar.getTimeInMillis()));
            return;
        }

        // With no policies, every day inside the server range and past the lock limit gets 3.
        if (policyModels == null || policyModels.size() <= 0) {
            cal.setStatus(3);
            return;
        }

        // Stays true once any policy seen so far ends after curCal; it is not reset between
        // policies.
        boolean isMore = false;
        for (PolicyCalModel model : policyModels) {
            if (DateUtils.after(model.biEndCal, curCal)) {
                isMore = true;
            }
            // The first policy whose range holds the day sets 0 (the day has a qtingDates entry)
            // or 3 (it has none), plus the policy id and the end-date flag, and then returns.
            if (DateUtils.before(model.biStartCal, calendar)
                    && DateUtils.before(calendar, model.biEndCal)) {
                String key = AppUtils.createKey(calendar);
                cal.setStatus(qtingDates.containsKey(key) ? 0 : 3);
                cal.setQtingId(model.qtingId);
                if (DateUtils.before(calendar, limitCal)) {
                    cal.setStatus(cal.getStatus() == 0 ? 1 : 2);
                }
                if(DateUtils.isSameDate(calendar, model.biEndCal)){
                    cal.setIsPolicyEndDate(true);
                }
                return;
            }
            // A policy that does not hold the day overwrites the status each time, so after the
            // loop the last such policy's result stands: 3 when no policy so far ends after curCal
            // and the day is past limitCal, otherwise 2.
            if(!isMore && DateUtils.after(calendar, limitCal)){
                cal.setStatus(3);
            }else
                cal.setStatus(2);
        }
    }

    /**
     * 取得当月天数
     */
    private int getDaysInMonth(long time) {
        // Difference of the day-of-year values of the month's first and last day. February 2024:
        // first = 32, last = 60, so 60 - 32 + 1 = 29. For December the last day is still in the
        // same year, so the subtraction stays valid.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int firstDay = c.get(Calendar.DAY_OF_YEAR);
        c.add(Calendar.MONTH, 1); // 加一个月
        c.add(Calendar.DATE, -1); // 减一天
        int lastDay = c.get(Calendar.DAY_OF_YEAR);
        return lastDay - firstDay + 1;
    }

    /**
     * 生成年月标签
     */
    private String getMonthLabel(int year, int month) {
        // month is 1-based here (callers pass Calendar.MONTH + 1). A month below 10 gets a leading
        // "0", so March gives year text, "03", month text.
        if (month < 10) {
            return StringUtils.concat(year, getContext().getString(R.string.year), "0", month, getContext().getString(R.string.month));
        }
        return StringUtils.concat(year, getContext().getString(R.string.year), month, getContext().getString(R.string.month));
    }

    private void initListView() {
        // Inflated without a parent and then added with addView, so the whole layout becomes this
        // view's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qting_calendar_view, null);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new MonthListAdapter(getContext(), monthCells, months, null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        yearMonthTv = (TextView) view.findViewById(R.id.calendar_y_and_m_tv);
        addView(view);
    }

    /**
     * 初始化月份数组，并初始化当前月的视图描述
     */
    private void initMonths() {
        // Appends to months and monthCells without clearing them; initServerCal clears both before
        // calling this.
        long begin = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTime(serverStartCal.getTime());
        // Starting from day 1 means every CalendarDate holds the month's first day, which
        // buildMonthCells and getDaysInMonth depend on, and adding one month never lands on a
        // clamped day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int lastYear = serverEndCal.get(Calendar.YEAR);
        int lastMonth = serverEndCal.get(Calendar.MONTH);
        // Both end points are included. Example: start in November 2024 and end in February 2025
        // gives November, December, January and February, four months.
        while (cal.get(Calendar.YEAR) < lastYear || (cal.get(Calendar.YEAR) == lastYear && cal.get(Calendar.MONTH) <= lastMonth)) {
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH);
            String label = getMonthLabel(y, m + 1);
            CalendarDate oneMonth = new CalendarDate(m, y, cal.getTime(), label);
            oneMonth.setStatus(getCellStatus(y, m));
            monthCells.add(buildMonthCells(oneMonth, cal));
            months.add(oneMonth);
            cal.add(Calendar.MONTH, 1);
        }
        locateCurPage();
        applyAdapter();
        LogUtils.e("日历初始化需要的时间:" + (System.currentTimeMillis() - begin));
    }

    /**
     * 定位到当前月
     */
    private void locateCurPage() {
        // Linear search for curCal's month. If none matches, curPage reaches months.size() and is
        // reset to 0.
        curPage = 0;
        for (CalendarDate d : months) {
            if (isCurrentMonth(d.getYear(), d.getMonth())) {
                break;
            }
            curPage++;
        }
        if (curPage == months.size())
            curPage = 0;
    }

    /**
     * 把数据设置到适配器并定位到当前页
     */
    private void applyAdapter() {
        // Sets the adapter again so the rebuilt lists are shown, then scrolls without animation to
        // curPage.
        if (adapter == null)
            adapter = new MonthListAdapter(getContext(), monthCells, months, null);
        listView.setAdapter(adapter);
        LogUtils.i("curPage = " + curPage);
        adapter.setPolicyStartOrEndDateModel(policyHelper);
        listView.setSelection(curPage);
    }

    private void initCalendars() {
        // Resets curCal to the device clock and makes the default range run from now to 13 months
        // ahead. This also overwrites any time set before by setCurServerTime.
        locale = Locale.getDefault();
        curCal = Calendar.getInstance(locale);
        serverStartCal = Calendar.getInstance(locale);
        serverEndCal = Calendar.getInstance(locale);
        serverEndCal.add(Calendar.MONTH, 13);
        firstCal = null;
        lastCal = null;
    }

    private void cancelAnimation() {
        // Stops a fade still running on the label and drops a pending scrollRunnable, so a new
        // drag is not undone by the earlier idle cycle.
        Animation animation = yearMonthTv.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            animation.cancel();
            yearMonthTv.clearAnimation();
        }
        handler.removeCallbacks(scrollRunnable);
    }

    final void initAnimation() {
        // A 3-second decelerating fade from opaque to invisible; HideAnimationListener is given
        // this view when it ends.
        animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setAnimationListener(new HideAnimationListener(this));
        alphaAnimation.setDuration(3000);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(alphaAnimation);
    }

    /**
     * 根据保单起止时间初始化policyHelper
     */
    private void initPolicyHelper() {
        // Needs policyModels to be non-null. initServerCal first sets policyHelper to null, so a
        // fresh helper gets every policy's start (true, false) and end (false, true).
        if(policyHelper == null){
            policyHelper = new PolicyDateModel(this);
        }
        for (PolicyCalModel qtingModel : policyModels) {
            policyHelper.init(qtingModel.biStartCal, true, false);
            policyHelper.init(qtingModel.biEndCal, false, true);
        }
    }

    /**
     * 设置显示年、月
     */
    private void setYearAndMonth(int firstVisibilePos) {
        // firstVisibilePos is used directly as an index into months, so it must be below
        // months.size().
        if (yearMonthTv != null && months != null) {
            yearMonthTv.setVisibility(View.VISIBLE);
            yearMonthTv.setText(months.get(firstVisibilePos).getLabel());
        }
    }

    /**
     * 添加一条保单的起止时间
     */
    public void addPolicyData(String qtingId, long startTime, long endTime) {
        // Only adds to the list; nothing is rebuilt until initServerCal runs.
        if(policyModels == null)
            policyModels = new ArrayList<>();
        PolicyCalModel model = new PolicyCalModel(qtingId, startTime, endTime);
        policyModels.add(model);
    }

    public void clearPolicyData(){
        if (policyModels != null) {
            policyModels.clear();
        }
    }

    public void clearSelectedTime(){
        // Reports a count of 0 even when the list was already empty.
        selectedTimes.clear();
        if(selectedCountListener != null){
            selectedCountListener.onSelectedCount(0);
        }
    }

    public MonthListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取当前选中的Page
     */
    public int getCurPage() {
        return curPage;
    }

    /** 返回当前时间的Calendar */
    public Calendar getCurTime() {
        return curCal;
    }

    /** 已经生成了cell形式的monthCells */
    public List<List<List<CalendarDay>>> getMonthCellDescriptor() {
        // Returns the same list as getMonthCells.
        return monthCells;
    }

    /** 获取cell形式的monthCells(已经生成的) */
    public List<List<List<CalendarDay>>> getMonthCells() {
        return monthCells;
    }

    public List<CalendarDate> getMonths() {
        return months;
    }

    public List<PolicyCalModel> getPolicyCalModels() {
        return policyModels;
    }

    public Map<String, QtingDateModel> getQtingDate() {
        return qtingDates;
    }

    /**
     * 控件初始化
     */
    public void init() {
        // Called by every constructor. Handler() binds to the looper of the thread that builds the
        // view.
        initHandler();
        initListView();
    }

    public void initDefaultCalendar() {
        // Builds the default range from now to 13 months ahead, with no policies unless some were
        // added before.
        initCalendars();
        initMonths();
    }

    /**
     * 以保单的起止时间初始化服务器开始时间和服务器结束时间
     */
    public void initServerCal() {
        // Needs at least one policy (get(0)) and calendars already created by setCurServerTime or
        // initDefaultCalendar. The range becomes the earliest policy start through the latest
        // policy end.
        PolicyCalModel first = policyModels.get(0);
        serverStartCal.setTimeInMillis(first.biStartCal.getTimeInMillis());
        serverEndCal.setTimeInMillis(first.biEndCal.getTimeInMillis());
        for(PolicyCalModel model : policyModels){
            if(DateUtils.before(model.biStartCal, serverStartCal)){
                serverStartCal.setTimeInMillis(model.biStartCal.getTimeInMillis());
            }
            if(DateUtils.before(serverEndCal, model.biEndCal)){
                serverEndCal.setTimeInMillis(model.biEndCal.getTimeInMillis());
            }
        }
        //结束时间早于当前时间时，显示到当前时间后12个月
        if (DateUtils.before(serverEndCal, curCal)) {
            Calendar cal = Calendar.getInstance(locale);
            cal.setTimeInMillis(curCal.getTimeInMillis());
            cal.add(Calendar.MONTH, 12);
            serverEndCal.setTimeInMillis(cal.getTimeInMillis());
        }
        // Clears the old grids so initMonths rebuilds from scratch with the new range and
        // policies.
        months.clear();
        monthCells.clear();
        policyHelper = null;
        initPolicyHelper();
        initMonths();
    }

    /**
     * 年，月是否是当前年月
     */
    public boolean isCurrentMonth(int year, int month) {
        // month is 0-based, as from Calendar.MONTH.
        return year == curCal.get(Calendar.YEAR) && month == curCal.get(Calendar.MONTH);
    }

    /** 年，月是否早于当前月 */
    public boolean isOverMonth(int year, int month) {
        int curYear = curCal.get(Calendar.YEAR);
        int curMonth = curCal.get(Calendar.MONTH);
        return (year == curYear && month < curMonth) || (year < curYear);
    }

    /** 年，月是否晚于当前月 */
    public boolean isWillMonth(int year, int month) {
        int curYear = curCal.get(Calendar.YEAR);
        int curMonth = curCal.get(Calendar.MONTH);
        return (year == curYear && month > curMonth) || (year > curYear);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires repeatedly during scrolling; the label is changed only while dragging or flinging
        // and only when the top item changes.
        if(scrolling){
            if(firstVisiblePos != firstVisibleItem){
                setYearAndMonth(firstVisibleItem);
            }
        }
        // 滚动时一直回调，直到停止滚动时才停止回调
        firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Posting the runnable on idle starts the label's hide cycle. A toast appears when the
            // last month is fully reachable, i.e. the last visible position is the final item.
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                handler.post(scrollRunnable);
                if (listView.getLastVisiblePosition() + 1 == listView.getCount()) {
                    ToastUtils.showWarnShort(getContext(), getContext().getString(R.string.last_calendar));
                }
                break;
            // 正在滚动
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Cancels any hide already in progress and shows the label for the month at the
                // top.
                scrolling = true;
                cancelAnimation();
                firstVisiblePos = listView.getFirstVisiblePosition();
                setYearAndMonth(firstVisiblePos);
                break;
            // 手指抛动时
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            default:
                break;
        }
    }

    public void setCurServerTime(long time) {
        // Creates the calendars if needed so this can be called before any init.
        if (curCal == null)
            initCalendars();
        curCal.setTimeInMillis(time);
    }

    public void setLockDay(int day) {
        // Read only while cells are built, so it must be set before initDefaultCalendar or
        // initServerCal.
        lockDay = day;
    }

    public void setOnAllMonthSelectedListener(AllMonthSelectedListener listener) {
        // The adapter is created in initListView during construction, so it is non-null here.
        adapter.setOnAllMonthSelectedListener(listener);
    }

    public void setOnGridItemClickListener(GridItemClickListener listener) {
        adapter.setOnGridItemClickListener(listener);
    }

    public void setOnSelectedCountListener(SelectedCountListener l){
        selectedCountListener = l;
    }

    /**
     * 设置接口返回的日期数据
     */
    public void setQtingDate(Map<String, QtingDateModel> qtingDates) {
        // null empties the current map; otherwise the caller's map object itself is kept, so the
        // caller's later changes are seen the next time cells are built.
        if (qtingDates == null) {
            this.qtingDates.clear();
        } else {
            this.qtingDates = qtingDates;
        }
    }

    public void setSelectedTime(long time){
        // Toggles the time. Long.valueOf makes this the remove(Object) call, which removes by
        // value.
        if(selectedTimes.contains(time)){
            selectedTimes.remove(Long.valueOf(time));
        }else{
            selectedTimes.add(Long.valueOf(time));
        }
        if(selectedCountListener != null){
            selectedCountListener.onSelectedCount(selectedTimes.size());
        }
    }

    public void setSelectedTime(List<Long> times){
        // Toggles each time in turn, so a time that appears twice in times ends up unchanged; the
        // listener is called once at the end.
        for(int i = 0, s = times.size(); i < s; i++) {
            if(selectedTimes.contains(times.get(i))){
                selectedTimes.remove(times.get(i));
            }else{
                selectedTimes.add(times.get(i));
            }
        }
        if(selectedCountListener != null){
            selectedCountListener.onSelectedCount(selectedTimes.size());
        }
    }
}

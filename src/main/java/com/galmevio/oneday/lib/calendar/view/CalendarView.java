/*
 * Hosts the scrolling month calendar and keeps the map of chosen days. initCalendar, or
 * initDefaultCalendar, resets the map, stores the current time and runs a CalendarDataLoader
 * through TaskExecutor, giving it this view as its InitFinishListener. initFinish then publishes
 * the month and day cells to CalendarState, refreshes the adapter and scrolls to the current
 * month. Day and month taps reach changeDay and changeMonth, which update the map, tell the
 * behavior listener whether any entry remains and pass the change on with its list position.
 * onFinishInflate creates the adapter that initFinish uses, so inflation must come first.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.calendar.CalendarState;
import com.galmevio.oneday.lib.calendar.CalendarUtils;
import com.galmevio.oneday.lib.calendar.listener.BehaviorListener;
import com.galmevio.oneday.lib.calendar.listener.DayChangeListener;
import com.galmevio.oneday.lib.calendar.listener.InitFinishListener;
import com.galmevio.oneday.lib.calendar.listener.MonthChangeListener;
import com.galmevio.oneday.lib.calendar.model.DateStamp;
import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.model.MonthCell;
import com.galmevio.oneday.lib.calendar.data.CalendarDataLoader;
import com.galmevio.oneday.ui.policy.adapter.PolicyLayoutType;
import com.galmevio.oneday.ui.policy.adapter.SpacingItemDecoration;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.task.TaskExecutor;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends RelativeLayout implements InitFinishListener {
	
	TextView monthHintView;
	private CalendarRecyclerView monthRecycler;
	
	private CalendarAdapter adapter;
	
	private MonthChangeListener monthListener;
	private DayChangeListener dayListener;
	private BehaviorListener behaviorListener;
	
	/**
	 * Maps the key from AppUtils.createKey for a date to a stamp holding its offset and time. It
	 * is created only in initCalendar, which must run before any day or month change.
	 */
	private Map<String, DateStamp> behaviorMap;
	/**
	 * Created lazily by the scroll listener and kept so the same instance can be removed from the
	 * view's queue.
	 */
	HintFadeRunnable hideHintRunnable;
	
	/**
	 * Last month position written to the hint; an equal position skips resetting the text.
	 */
	private int currentPosition;
	/**
	 * Built by HintFadeRunnable on its first run and reused for every later fade.
	 */
	AnimationSet fadeAnimation;
	
	/**
	 * 月份标签记录是否滚动的标记
	 */
	boolean scrolling = false;
	public CalendarView(Context context) {
		super(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置事件的时候更新行为集合
	 */
	private void updateBehavior(Date date, int offset, boolean deselect) {
		// An existing entry is removed when deselecting or when the offset is 0, and is never
		// overwritten. A missing entry is added only for a nonzero offset. For example, an absent
		// day with offset 2 gets a stamp with offset 2.
		String key = AppUtils.createKey(date);
		if(behaviorMap.containsKey(key)) {
			if(deselect || offset == 0) {
				behaviorMap.remove(key);
			}
		} else {
			// 如果有变更，而且新的不是空行为的话
			if(offset != 0) {
				DateStamp stamp = new DateStamp();
				stamp.offset = offset;
				stamp.timeMillis = date.getTime();
				behaviorMap.put(key, stamp);
			}
		}
	}
	
	/**
	 * 判断是否设置了行为事件
	 */
	private boolean hasBehavior() {
		return behaviorMap.size() != 0;
	}
	
	/**
	 * 判断列表是否滚动到底部
	 */
	final boolean isAtBottom(LinearLayoutManager mLayoutManager) {
		boolean atBottom = false;
		final int lastVisiblePos = mLayoutManager.findLastVisibleItemPosition();
		final int totalItemCount = monthRecycler.getAdapter().getItemCount();
		// Both checks are needed: the last item can be partly visible while the list can still
		// move down a few pixels.
		if (lastVisiblePos == totalItemCount - 1 && !monthRecycler.canScrollVertically(1)) {
			atBottom = true;
		}
		return atBottom;
	}
	
	/**
	 * 从所有月份事件里面寻找当前月份的索引
	 */
	private int findCurrentMonthIndex() {
		final int size = CalendarState.getMonthCells().size();
		for (int i = 0; i < size; i++) {
			MonthCell cell = CalendarState.getMonthCells().get(i);
			// Matches on the year and month of CalendarState's current calendar; if no month
			// matches, position 0 is used.
			if (cell.year == CalendarState.getCurCal().get(Calendar.YEAR) 
					&& cell.month == CalendarState.getCurCal().get(Calendar.MONTH)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 滚动列表时，显示当前年月份
	 */
	final void setYearAndMonth(int first) {
		// Skips -1, which the layout manager returns when nothing is visible, and any index past
		// the list.
		if (first >= 0 && first < CalendarState.getMonthCells().size()) {
			if (currentPosition != first) {
				currentPosition = first;
				MonthCell cell = CalendarState.getMonthCells().get(first);
				// The label joins cell.year, the year string, cell.dateKey and the month string,
				// in that order.
				monthHintView.setText(StringUtils.concat(cell.year, getContext().getString(R.string.year), cell.dateKey, getContext().getString(R.string.month)));
				monthHintView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 改变日期的选中状态
	 */
	public void changeDay(DayCell dayCell) {
		int pos = CalendarUtils.findChangeItemPosition(dayCell.year, dayCell.month);
		if (pos != -1) {
			// Passing deselect true toggles the day: a present entry is removed, and an absent one
			// is added if its offset is nonzero.
			updateBehavior(dayCell.date, dayCell.offset, true);
			if (behaviorListener != null) {
				behaviorListener.onBehavior(hasBehavior());
			}
			if (dayListener != null) {
				dayListener.changeDay(dayCell, pos);
			}
		}
	}
	
	/**
	 * 改变整个月的选中状态
	 */
	public void changeMonth(MonthCell month, boolean selected) {
		int pos = CalendarUtils.findChangeItemPosition(month.year, month.month);
		if (pos != -1) {
			// Day cells share their position with the month list and hold the month as weeks of
			// days.
			List<List<DayCell>> weeks = CalendarState.getDayCells().get(pos);
			int weekSize = weeks.size();
			for (int i = 0; i < weekSize; i++) {
				List<DayCell> dayCells = weeks.get(i);
				int daySize = dayCells.size();
				for (int j = 0; j < daySize; j++) {
					DayCell dayCell = dayCells.get(j);
					// Only valid, active days change. With selected true, present days stay unless
					// their offset is 0, and absent days with a nonzero offset are added. With
					// selected false, present days are removed.
					if (dayCell.valid && dayCell.active) {
						updateBehavior(dayCell.date, dayCell.offset, !selected);
					}
				}
			}
			if (behaviorListener != null) {
				behaviorListener.onBehavior(hasBehavior());
			}
			if (monthListener != null) {
				monthListener.changeMonth(month, pos, selected);
			}
		}
	}
	
	public BehaviorListener getBehaviorListener() {
		return behaviorListener;
	}

	public Map<String, DateStamp> getBehaviorMap() {
		return behaviorMap;
	}

	public DayChangeListener getDayListener() {
		return dayListener;
	}

	public MonthChangeListener getMonthListener() {
		return monthListener;
	}
	
	/**
	 * 初始化日历
	 */
	public void initCalendar(long startMillis, long endMillis, long curMillis) {
		// A fresh map on each call discards every earlier choice.
		behaviorMap = new HashMap<String, DateStamp>();
		// The current time is stored first so findCurrentMonthIndex can find its month once
		// loading ends.
		CalendarState.setCurCal(curMillis);
		CalendarDataLoader task = new CalendarDataLoader(startMillis, endMillis, curMillis, this);
		TaskExecutor.executeTask(task);
	}
	
	/**
	 * 使用默认的范围初始化日历
	 */
	public void initDefaultCalendar() {
		long curMillis = System.currentTimeMillis();
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		start.setTimeInMillis(curMillis);
		end.setTimeInMillis(curMillis);
		// The range ends 13 months after now; for example, a range starting in January ends in
		// February of the next year.
		end.add(Calendar.MONTH, 13);
		CalendarState.setLockDay(1);
		initCalendar(start.getTimeInMillis(), end.getTimeInMillis(), curMillis);
	}
	
	@Override
	public void initFinish(List<MonthCell> monthCells, List<List<List<DayCell>>> dayCells) {
		// Cells are stored before notifyDataSetChanged because the adapter reads its count from
		// CalendarState.
		CalendarState.setDayCells(dayCells);
		CalendarState.setMonthCells(monthCells);
		adapter.notifyDataSetChanged();
		int pos = findCurrentMonthIndex();
		monthRecycler.getLayoutManager().scrollToPosition(pos);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		monthHintView = (TextView) findViewById(R.id.calendar_month_hint_view);
		monthRecycler = (CalendarRecyclerView) findViewById(R.id.calendar_month_view);
		monthRecycler.addOnScrollListener(new CalendarScrollListener(this));
		CalendarLinearLayoutManager mm = new CalendarLinearLayoutManager(getContext());
		mm.setRadio(0.5f);
		monthRecycler.setFactor(0.5f);
		monthRecycler.setLayoutManager(mm);
		monthRecycler.addItemDecoration(new SpacingItemDecoration(getContext(), PolicyLayoutType.List, 1));
		adapter = new CalendarAdapter(this);
		// initFinish uses this adapter, so initCalendar should run only after inflation.
		monthRecycler.setAdapter(adapter);
	}

	public void setBehaviorListener(BehaviorListener behaviorListener) {
		this.behaviorListener = behaviorListener;
	}

	public void setDayListener(DayChangeListener dayListener) {
		this.dayListener = dayListener;
	}

	public void setMonthListener(MonthChangeListener monthListener) {
		this.monthListener = monthListener;
	}
	
}

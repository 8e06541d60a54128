/*
 * Drives the floating year-month hint while the month list scrolls. A drag sets the scrolling
 * flag, cancels any fade in progress and shows the first visible month. Later scroll frames keep
 * updating the label while the flag holds. Going idle clears the flag, posts the shared fade
 * runnable and shows a toast when the list sits at its last month.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ToastUtils;

class CalendarScrollListener extends RecyclerView.OnScrollListener {
	
	final CalendarView calendarView;

	CalendarScrollListener(CalendarView calendarView) {
		this.calendarView = calendarView;
	}
	
	/**
	 * Stops a fade in progress and drops any pending fade post, so the hint stays fully visible
	 * while the user drags.
	 */
	private void hideHint() {
		Animation hintAnim = calendarView.monthHintView.getAnimation();
		if (hintAnim != null && !hintAnim.hasEnded()) {
			hintAnim.cancel();
			calendarView.monthHintView.clearAnimation();
		}
		calendarView.removeCallbacks(calendarView.hideHintRunnable);
	}

	@Override
	public void onScrollStateChanged(RecyclerView view, int newState) {
		LinearLayoutManager mLayoutManager = (LinearLayoutManager) view.getLayoutManager();
		int first = mLayoutManager.findFirstVisibleItemPosition();
		switch (newState) {
		case RecyclerView.SCROLL_STATE_IDLE:
			calendarView.scrolling = false;
			// 停止滚动后，淡出月份提示
			if (calendarView.hideHintRunnable == null) {
				// Created lazily and kept on the view, so removeCallbacks in hideHint can match
				// the same instance that was posted.
				calendarView.hideHintRunnable = new HintFadeRunnable(calendarView);
			}
			calendarView.post(calendarView.hideHintRunnable);
			// Warns only when the last month is shown and the list cannot move further down.
			if (calendarView.isAtBottom(mLayoutManager)) {
				ToastUtils.showWarnShort(calendarView.getContext(), R.string.last_calendar);
			}
			break;
		case RecyclerView.SCROLL_STATE_DRAGGING:
			calendarView.scrolling = true;
			// The fade is cancelled before the label changes, so a half-faded hint does not show
			// the new month.
			hideHint();
			calendarView.setYearAndMonth(first);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		// The flag is cleared only when the list goes idle, so settling frames after a fling also
		// update the label.
		if (calendarView.scrolling) {
			CalendarLinearLayoutManager calendarManager = (CalendarLinearLayoutManager) view.getLayoutManager();
			int first = calendarManager.findFirstVisibleItemPosition();
			calendarView.setYearAndMonth(first);
			hideHint();
		}
	}

}

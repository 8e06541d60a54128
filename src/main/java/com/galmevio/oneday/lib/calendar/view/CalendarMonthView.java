/*
 * Month item view that pairs a CalendarMonthTitleView with a CalendarMonthContentView, both found
 * by id after inflation. create reads the MonthCell and the day grid at the same index of
 * CalendarState's month and day lists and binds both children. updateTitle and updateContent
 * forward to the children.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.calendar.CalendarState;
import com.galmevio.oneday.lib.calendar.model.MonthCell;

import java.util.List;

public class CalendarMonthView extends LinearLayout {

	private CalendarMonthTitleView titleView;// 当前月标题

	private CalendarMonthContentView contentView;// 当前月的日内容

	private MonthCell cell;// 月份

	public CalendarMonthView(final Context context) {
		super(context);
	}

	public CalendarMonthView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarMonthView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The cell must be set before setTitle, which reads it from the field; monthPos is also handed
	 * on to each day renderer.
	 */
	public void create(final int monthPos) {
		// 设置当前月的数据
		setCell(CalendarState.getMonthCells().get(monthPos));
		// 构建当前月对应的日内容
		contentView.initContent((List) CalendarState.getDayCells().get(monthPos), monthPos);
		// 初始化标题
		titleView.setTitle(cell);
	}

	public MonthCell getCell() {
		return cell;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = (CalendarMonthTitleView) findViewById(R.id.calendar_month_title_view);
		contentView = (CalendarMonthContentView) findViewById(R.id.calendar_month_content_view);
	}

	public void setCell(final MonthCell cell) {
		this.cell = cell;
	}

	public void updateContent(final boolean animate) {
		contentView.updateContent(animate);
	}

	public void updateTitle() {
		titleView.updateTitle(cell);
	}
}

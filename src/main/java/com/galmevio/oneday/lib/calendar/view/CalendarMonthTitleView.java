/*
 * Month header that shows the month label and, for months after today's month, a select-all button
 * on the left or right side of the row. bindCell weights the two side views from the month's first
 * weekday and picks the side. applySelectedStyle, also used by updateTitle, switches the button
 * between selected and default backgrounds according to isSelectedInMonth. The selected field
 * caches the last applied style, so repeated updates only restyle on a change.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.calendar.model.MonthCell;
import com.galmevio.oneday.lib.calendar.model.MonthRelation;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ViewUtils;

public class CalendarMonthTitleView extends LinearLayout {

	private ViewGroup leftView;// 左边的底部视图

	private TextView titleView;//月份描述

	private ViewGroup rightView;// 右边的底部视图

	/**
	 * 当前是否选中
	 */
	private boolean selected;

	public CalendarMonthTitleView(final Context context) {
		super(context);
	}

	public CalendarMonthTitleView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarMonthTitleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	final void applySelectedStyle(final TextView textView, final boolean selected) {
		// 状态改变，则刷新样式
		if (this.selected != selected) {
			if (selected) {
				textView.setBackgroundResource(R.drawable.all_month_selected_bg);
				textView.setTextColor(AppUtils.getColor(getContext(), R.color.color_white));
			} else {
				textView.setBackgroundResource(R.drawable.all_month_default_bg);
				textView.setTextColor(AppUtils.getColor(getContext(), R.color.color_999999));
			}
			setIsSelected(selected);
		}
	}

	/**
	 * 更新标题的样式：是否全选
	 */
	private void bindCell(final MonthCell monthCell) {
		final LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
		final LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
		// With extraCount 4 (Wednesday) the weights are 3 and 3, and with 1 (Sunday) they are 0
		// and 6, so the two sides always sum to 6.
		leftParams.weight = monthCell.extraCount - 1;
		rightParams.weight = 7 - monthCell.extraCount;

		leftView.setLayoutParams(leftParams);
		rightView.setLayoutParams(rightParams);
		// A recycled title may show its button on the other side, so the style is always applied.
		setIsSelected(!isSelectedInMonth(monthCell));

		if (monthCell.relation == MonthRelation.WILL) {// 位置在本月之后
			// When the month starts on Friday (6) or Saturday (7), the right side has weight 1 or
			// 0, so the button moves to the left view.
			if (monthCell.extraCount < 6) {
				ViewUtils.viewVisible(leftView, View.INVISIBLE);
				ViewUtils.viewVisible(rightView, View.VISIBLE);
				final TextView view = (TextView) rightView.getChildAt(0);
				view.setText(R.string.all_month_selected);
				final View parentView = (View) view.getParent();
				// The listener is set on the side container, so the whole side area reacts to
				// clicks.
				parentView.setOnClickListener(new MonthTitleClickListener(this));
				applySelectedStyle(view, isSelectedInMonth(monthCell));
			} else {
				ViewUtils.viewVisible(leftView, View.VISIBLE);
				ViewUtils.viewVisible(rightView, View.INVISIBLE);
				final TextView view = (TextView) leftView.getChildAt(0);
				view.setText(R.string.all_month_selected);
				final View parentView = (View) view.getParent();
				parentView.setOnClickListener(new MonthTitleClickListener(this));
				applySelectedStyle(view, isSelectedInMonth(monthCell));
			}
		} else {
			// Current and past months show no button.
			ViewUtils.viewVisible(leftView, View.INVISIBLE);
			ViewUtils.viewVisible(rightView, View.INVISIBLE);
		}
	}

	/**
	 * 当前月是否选择中
	 */
	final boolean isSelectedInMonth(final MonthCell cell) {
		// Returns false when there are no active days, for example activeCount 0 with qtingCount
		// 0, so an empty month never looks selected.
		return cell.activeCount != 0 && cell.activeCount == cell.qtingCount;
	}

	private void setIsSelected(final boolean selected) {
		this.selected = selected;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// These lookups need the inflated layout; setTitle and updateTitle read the fields without
		// null checks.
		leftView = (ViewGroup) findViewById(R.id.calendar_month_title_left_view);
		titleView = (TextView) findViewById(R.id.calendar_month_title_content_view);
		rightView = (ViewGroup) findViewById(R.id.calendar_month_title_right_view);
	}

	/**
	 * 初始化月份
	 */
	public void setTitle(final MonthCell monthCell) {
		// 设置月份显示
		titleView.setText(monthCell.dateKey + getContext().getString(R.string.month));

		// 设置模式view状态
		bindCell(monthCell);

	}

	/**
	 * 更新当前标题状态
	 */
	public void updateTitle(final MonthCell cell) {
		// Picks the same side as bindCell with the same extraCount test, so the style lands on the
		// button bindCell set up.
		if (cell.extraCount < 6) {
			final TextView tv = (TextView) rightView.getChildAt(0);
			applySelectedStyle(tv, isSelectedInMonth(cell));
		} else {
			final TextView tv = (TextView) leftView.getChildAt(0);
			applySelectedStyle(tv, isSelectedInMonth(cell));
		}
	}

}

/*
 * Caches one month list row's views so MonthListAdapter runs findViewById once per inflated row
 * and reuses the results when the row is recycled.
 */
package com.galmevio.oneday.widget.calendar.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.widget.calendar.MonthView;

/**
 * 内容：月历视图的viewholder，帮助绑定按钮和调用方法
 *
 *
 */
class MonthViewHolder {

    MonthView monthView;
    TextView monthTitle;// 日历的标题
    /**
     * Side parts around the month-start column; their weights and visibility are set in
     * bindMonthRow.
     */
    ViewGroup leftLayout;
    ViewGroup rightLayout;
    TextView leftAllMonthView;
    TextView rightAllMonthView;

}

/*
 * Click handler for a month's all-month button. It flips that month's all-selected flag in the
 * adapter's monthModels, reports the new state to the adapter's listener, then restyles the
 * button. It does nothing while no AllMonthSelectedListener is set, so the flag is not toggled
 * either.
 */
package com.galmevio.oneday.widget.calendar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.widget.calendar.model.CalendarDate;

/**
 * 点击空白处全选的监听器
 *
 */
class AllMonthClickListener implements View.OnClickListener {

    final MonthListAdapter adapter;

    AllMonthClickListener(MonthListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.allMonthSelectedListener != null) {
            // The tag is the month position that bindMonthRow stored on this clicked group; it
            // must be an Integer.
            int positon = (Integer)v.getTag();
            CalendarDate model = adapter.monthModels.get(positon);
            model.setAllMonthSelected(!model.isAllMonthSelected());
            adapter.allMonthSelectedListener.onSelected(positon, model.isAllMonthSelected(),
                    adapter.monthModels.get(positon));
            // The clicked view is the group, and its first child is the all-month TextView that
            // gets restyled.
            adapter.applyAllMonthStyle((TextView)((ViewGroup)v).getChildAt(0), model.isAllMonthSelected());
        }
    }
}

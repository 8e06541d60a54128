/*
 * Shows one week of day cells in a row. create inflates it, onFinishInflate finds the row
 * container, and init binds each CalendarCell to the child at the same index. Each child group
 * holds a CalendarTextView at index 0 and a marker TextView at index 1. The cell's status,
 * adjusted when the qting map has an entry for its date, picks the day colors and the marker's
 * text, color and visibility.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.widget.calendar.model.CalendarCell;

import java.util.List;
import java.util.Map;

/**
 * 周日历视图
 *
 */
public class WeekView extends LinearLayout {

    /**
     * Set only in onFinishInflate, so init needs a view built by inflation (create), not by the
     * plain constructors.
     */
    private LinearLayout weekRowView;

    public WeekView(Context context) {
        super(context);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflated with attachToRoot false; the caller adds the view to its parent itself, as
     * WeekPagerAdapter does.
     */
    public static WeekView create(ViewGroup parent, LayoutInflater inflater) {
        return (WeekView)inflater.inflate(R.layout.qting_week_view, parent, false);
    }

    public void init(List<CalendarCell> cells, Map<String, QtingDateModel> qtingInfoMap){
        if(cells == null){
            throw new IllegalArgumentException("周日历视图数据源不存在");
        }
        int childCount = weekRowView.getChildCount();
        int adapterSize = cells.size();
        // Cells and children must pair one to one; an empty row or a size mismatch throws
        // IllegalArgumentException.
        if(childCount == 0 || childCount != adapterSize){
            throw new IllegalArgumentException("周日历视图的子view和数据源不匹配");
        }
        for(int i = 0; i < adapterSize; i++) {
            CalendarCell cell = cells.get(i);
            ViewGroup child = (ViewGroup)weekRowView.getChildAt(i);
            CalendarTextView dayView = (CalendarTextView)child.getChildAt(0);
            dayView.setTag(cell);
            // Stores the column index on the cell itself, so the cell also knows its position in
            // the week.
            cell.setColumn(i);
            dayView.setText(cell.getLabel());
            dayView.setTextSize(12);
            // Key for the cell's date, looked up in qtingInfoMap; the map must be non-null here.
            String key = AppUtils.createKey(cell.getDate());
            int status = cell.getStatus();
            //设置对应的状态
            if(qtingInfoMap.containsKey(key)){
                // With a map entry, status 3 becomes 0 and status 2 becomes 1; other statuses pass
                // through. Example: a status 2 cell with an entry is colored as status 1 and gets
                // a grey marker.
                if(status == 3){
                    status = 0;
                }
                else if(status == 2){
                    status = 1;
                }
            }
            dayView.setBgAndTextColor(status);
            TextView qtingTv = (TextView)child.getChildAt(1);
            if(cell.getIsToday()) {
                // Saves the marker's inflated text in its tag only once, before the today label
                // overwrites it, so a later init on this view can restore it.
                if(qtingTv.getTag() == null) {
                    qtingTv.setTag(qtingTv.getText());
                }
                qtingTv.setText(getContext().getString(R.string.today));
                qtingTv.setVisibility(VISIBLE);
                qtingTv.setTextColor(getContext().getResources().getColor(R.color.color_FF9A00));
            }
            else if(status == 0 || status == 1) {
                if(qtingTv.getTag() != null) {
                    qtingTv.setText((CharSequence)qtingTv.getTag());
                }
                qtingTv.setVisibility(VISIBLE);
                // Status 0 gets a green marker and status 1 a grey one.
                if(status == 0){
                    qtingTv.setTextColor(getContext().getResources().getColor(R.color.color_green));
                }
                else {
                    qtingTv.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                }
            }
            else {
                //清空前面的点
                qtingTv.setVisibility(INVISIBLE);
            }

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, before any init call can touch weekRowView.
        weekRowView = (LinearLayout)findViewById(R.id.qting_week_row_view);
    }
}

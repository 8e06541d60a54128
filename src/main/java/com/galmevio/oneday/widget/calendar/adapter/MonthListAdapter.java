/*
 * ListView adapter with one row per month. getView recycles rows through MonthViewHolder, hands
 * the month's day rows to MonthView.init with the policy model and grid listener, and then calls
 * bindMonthRow. bindMonthRow uses the first week's month-start column to size the two side layouts
 * and place the all-month button. months and monthModels are read with the same position, so they
 * must line up index for index. AllMonthClickListener reads monthModels and
 * allMonthSelectedListener directly and calls applyAllMonthStyle.
 */
package com.galmevio.oneday.widget.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.calendar.GridItemClickListener;
import com.galmevio.oneday.widget.calendar.MonthView;
import com.galmevio.oneday.widget.calendar.PolicyDateModel;
import com.galmevio.oneday.widget.calendar.model.CalendarDate;
import com.galmevio.oneday.widget.calendar.model.CalendarDay;
import com.galmevio.oneday.widget.calendar.model.DayStatus;

import java.util.List;

/**
 * 内容：月历列表的适配器
 *
 */
public class MonthListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Per month, a list of week rows, each a list of CalendarDay.
     */
    private List<List<List<CalendarDay>>> months;
    /**
     * Package-private so AllMonthClickListener can toggle a month's all-selected flag in place.
     */
    List<CalendarDate> monthModels;
    private GridItemClickListener gridItemClickListener;
    /**
     * Passed to every MonthView on bind; the setter only affects rows bound after it is called.
     */
    private PolicyDateModel policyDateModel;

    public AllMonthSelectedListener allMonthSelectedListener;

    /**
     * 构造函数
     * @param context	上下文
     * @param months	月历list
     * @param monthModels	月历对应的模型
     * @param policyDateModel	当前页面展示的数据对象
     */
    public MonthListAdapter(Context context, List<List<List<CalendarDay>>> months, List<CalendarDate> monthModels,
                            PolicyDateModel policyDateModel) {
        this.context = context;
        this.months = months;
        this.monthModels = monthModels;
        this.policyDateModel = policyDateModel;
    }

    @Override
    public int getCount() {
        // A null month list yields an empty list instead of an exception.
        return months == null ? 0 : months.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the month's week rows, not its CalendarDate model.
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            viewHolder = new MonthViewHolder();
            // Inflated with a null parent, so the row's root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.qting_list_item, null);
            viewHolder.monthView = (MonthView)convertView.findViewById(R.id.month_view);
            viewHolder.monthTitle = (TextView)convertView.findViewById(R.id.month_tv);
            viewHolder.leftLayout = (ViewGroup)convertView.findViewById(R.id.qting_list_item_month_left_layout);
            viewHolder.rightLayout = (ViewGroup)convertView.findViewById(R.id.qting_list_item_month_right_layout);
            viewHolder.leftAllMonthView = (TextView)convertView.findViewById(R.id.qting_list_item_all_month_left_view);
            viewHolder.rightAllMonthView = (TextView)convertView.findViewById(R.id.qting_list_item_all_month_right_view);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (MonthViewHolder)convertView.getTag();
        }
        List<List<CalendarDay>> calDays = months.get(position);
        // Rebinds on every call, recycled or not, so a reused row never shows the previous month's
        // days.
        viewHolder.monthView.init(calDays, policyDateModel, gridItemClickListener, position);

        //计算当前的月份开始位置
        bindMonthRow(viewHolder, position, calDays);
        // getMonth is offset by one, so a stored 0 shows as "1" plus the month suffix.
        viewHolder.monthTitle
                .setText(StringUtils.concat(monthModels.get(position).getMonth() + 1, context.getString(R.string.month)));
        return convertView;
    }

    /**
     * Index of the first day in the row flagged as the current month's start, or 0 when no day is
     * flagged.
     */
    private int getMonthStartIndex(List<CalendarDay> calendarDays){
        int monthStartIndex = 0;
        for (int i = 0; i < calendarDays.size(); i++) {
            if (calendarDays.get(i).getIsCurrentMonthStart()) {
                monthStartIndex = i;
                break;
            }
        }
        return monthStartIndex;
    }

    /**
     * 设置全选和没有全选的效果，无论全选与否，都调用此方法。此方法只关心 monthModels.get(position).isAllMonthSelected();
     */
    final void applyAllMonthStyle(TextView tv, boolean isAllMonthSelected) {
        if (isAllMonthSelected) {
            tv.setBackgroundResource(R.drawable.all_month_selected_bg);
            tv.setTextColor(AppUtils.getColor(context, R.color.color_white));
        }
        else {
            tv.setBackgroundResource(R.drawable.all_month_default_bg);
            tv.setTextColor(AppUtils.getColor(context, R.color.color_999999));
        }
    }

    private void bindMonthRow(MonthViewHolder viewHolder, int position, List<List<CalendarDay>> calDays) {
        // Only the first week row is checked, since that is where the month can start.
        final int monthStartIndex = getMonthStartIndex(calDays.get(0));
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams)viewHolder.leftLayout.getLayoutParams();
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams)viewHolder.rightLayout.getLayoutParams();
        // The weights split the row at the start column, e.g. start index 2 gives left weight 2
        // and right weight 4; index 6 gives right weight 0.
        leftParams.weight = monthStartIndex;
        rightParams.weight = 6 - monthStartIndex;
        viewHolder.leftLayout.setLayoutParams(leftParams);
        viewHolder.rightLayout.setLayoutParams(rightParams);

       // Only months whose status is DayStatus.WILL show an all-month button; other months hide
       // both sides.
       if (monthModels.get(position).getStatus() == DayStatus.WILL) {
            // The button goes in the right part when the start index is below 5 and in the left
            // part otherwise. Example: index 6 leaves right weight 0, so the left part is used.
            if (monthStartIndex < 5) {
                ViewUtils.viewVisible(viewHolder.leftLayout, View.INVISIBLE);
                ViewUtils.viewVisible(viewHolder.rightLayout, View.VISIBLE);

                // Clearing the unused side's text matters because recycled rows may have shown the
                // button on that side before.
                viewHolder.leftAllMonthView.setText("");
                viewHolder.rightAllMonthView.setText(R.string.all_month_selected);
                // The click target is the text view's parent group, and its tag carries the
                // position that AllMonthClickListener reads.
                View clickView = (View)viewHolder.rightAllMonthView.getParent();
                clickView.setTag(position);
                // A new listener is set on every bind, replacing the one from the row's earlier
                // position.
                clickView.setOnClickListener(new AllMonthClickListener(this));
                applyAllMonthStyle(viewHolder.rightAllMonthView, monthModels.get(position).isAllMonthSelected());

            }
            else {
                ViewUtils.viewVisible(viewHolder.leftLayout, View.VISIBLE);
                ViewUtils.viewVisible(viewHolder.rightLayout, View.INVISIBLE);

                viewHolder.rightAllMonthView.setText("");
                viewHolder.leftAllMonthView.setText(R.string.all_month_selected);
                View clickView = (View)viewHolder.leftAllMonthView.getParent();
                clickView.setTag(position);
                clickView.setOnClickListener(new AllMonthClickListener(this));
                applyAllMonthStyle(viewHolder.leftAllMonthView, monthModels.get(position).isAllMonthSelected());
            }
        }
        else {
            ViewUtils.viewVisible(viewHolder.leftLayout, View.INVISIBLE);
            ViewUtils.viewVisible(viewHolder.rightLayout, View.INVISIBLE);
        }
    }

    //设置全选监听器
    public void setOnAllMonthSelectedListener(AllMonthSelectedListener allMonthSelectedListener) {
        this.allMonthSelectedListener = allMonthSelectedListener;
    }

    //设置itemclick监听器
    public void setOnGridItemClickListener(GridItemClickListener gridItemClickListener) {
        // Passed into MonthView.init, so only rows bound after this call receive the new listener.
        this.gridItemClickListener = gridItemClickListener;
    }

    //设置保单数据model
    public void setPolicyStartOrEndDateModel(PolicyDateModel policyDateModel) {
        this.policyDateModel = policyDateModel;
    }
}

/*
 * ViewPager adapter that builds one WeekView per week and binds it to the current qting map. Views
 * are tagged with their position, so getItemPosition marks the current page and its neighbors as
 * changed. New qting data therefore reaches those pages only after notifyDataSetChanged makes the
 * pager rebuild them.
 */
package com.galmevio.oneday.widget.calendar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.widget.calendar.WeekView;
import com.galmevio.oneday.widget.calendar.model.CalendarCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容：周历的pagerview适配器
 *
 */
public class WeekPagerAdapter extends PagerAdapter {

    private Context context;
    private List<List<CalendarCell>> weeks;
    private int currentPage = -1;
    /**
     * Handed to each WeekView at instantiation. It starts empty, so init's containsKey lookups
     * work before any data is set.
     */
    private Map<String, QtingDateModel> qtingData = new HashMap<>();

    /**
     * 适配器构造函数
     * @param context	上下文
     * @param weeks	周历数据list
     */
    public WeekPagerAdapter(Context context, List<List<CalendarCell>> weeks) {
        this.context = context;
        this.weeks = weeks;
    }

    /**
     * 移除父控件中的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 获取当前的数据个数
     */
    @Override
    public int getCount() {
        return weeks == null ? 0 : weeks.size();
    }

    /**
     * 获取当前显示view的位置
     */
    @Override
    public int getItemPosition(Object object) {
        int position = (Integer) ((WeekView)object).getTag();
        // Pages within one of currentPage return POSITION_NONE and are rebuilt. With the initial
        // -1, only page 0 matches.
        return currentPage == position ||
                position == currentPage - 1 ||
                position == currentPage + 1 ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WeekView weekView = WeekView.create(container, LayoutInflater.from(context));
        // Binds with the map as it is at creation; the view does not see later map updates until
        // it is rebuilt.
        weekView.init(weeks.get(position), qtingData);
        weekView.setTag(position);
        container.addView(weekView);
        return weekView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    //更新当前显示页，做限制
    public void setCurrentPage(int currentPage) {
        // Sets which page and neighbors getItemPosition reports as changed.
        this.currentPage = currentPage;
    }

    //更新显示数据
    public void setQtingData(Map<String, QtingDateModel> qting) {
        // A non-empty map is stored by reference; a null or empty argument clears whatever map is
        // held, which may be one a caller passed in earlier.
        if(qting != null && qting.size() != 0) {
            this.qtingData = qting;
        }
        else {
            qtingData.clear();
        }
    }

}

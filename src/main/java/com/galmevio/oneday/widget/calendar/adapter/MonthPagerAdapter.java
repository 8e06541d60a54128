/*
 * ViewPager adapter that builds one MonthView per month on demand and removes it when the pager
 * destroys the page. Each view is tagged with its position, so getItemPosition can mark the
 * current page and its two neighbors as changed. A later notifyDataSetChanged then rebuilds those
 * pages.
 */
package com.galmevio.oneday.widget.calendar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.widget.calendar.GridItemClickListener;
import com.galmevio.oneday.widget.calendar.MonthView;
import com.galmevio.oneday.widget.calendar.model.CalendarDay;

import java.util.List;

/**
 * 内容：月历的pagerview适配器
 */
public class MonthPagerAdapter extends PagerAdapter {

    private Context context;
    private List<List<List<CalendarDay>>> months;
    /**
     * -1 until setCurrentPage is called; position 0 still matches currentPage + 1 in that state.
     */
    private int currentPage = -1;
    private GridItemClickListener gridItemClickListener;

    /**
     * 适配器构造函数
     * @param context	上下文
     * @param months	月历数据list
     */
    public MonthPagerAdapter(Context context, List<List<List<CalendarDay>>> months) {
        this.context = context;
        this.months = months;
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
        return months == null ? 0 : months.size();
    }

    /**
     * 获取当前显示view的位置
     */
    @Override
    public int getItemPosition(Object object) {
        // Reads the position tag that instantiateItem set on this view.
        int position = (Integer)((MonthView)object).getTag();
        // Pages within one of currentPage return POSITION_NONE so the pager recreates them; others
        // keep the default from super. Example: with currentPage 5, pages 4, 5 and 6 are rebuilt.
        return currentPage == position ||
                position == currentPage - 1 ||
                position == currentPage + 1 ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView monthView = MonthView.create(container, LayoutInflater.from(context));
        // Pager pages get no policy date model, unlike the list adapter's rows.
        monthView.init(months.get(position), null, gridItemClickListener, position);
        monthView.setTag(position);
        container.addView(monthView);
        return monthView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    //设置当前position
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    //设置itemClickListener
    public void setOnGridItemClickListener(GridItemClickListener gridItemClickListener) {
        // Read only in instantiateItem, so pages that already exist keep the listener they were
        // built with.
        this.gridItemClickListener = gridItemClickListener;
    }

}

/*
 * Shows a paged image banner with dot indicators, optional wrap-around pages and timed
 * auto-advance. setData copies the views, builds the dots and an ImageAdapter, and registers this
 * class as the page listener, whose callbacks keep currentPosition, the dots and lastScrollTime in
 * step. setWheel(true) posts AutoScrollTask on NewPagerHandler; the task's scroll and reset
 * messages move the pager and re-post the task. These helpers read and write this class's
 * package-private fields directly. cycle is read inside setData, so setCycle or setWheel(true)
 * must come before setData for the dot count to match.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AdvertisementModel;

import java.util.ArrayList;
import java.util.List;

public class CycleNewViewPager extends RelativeLayout implements
        ViewPager.OnPageChangeListener {

    /**
     * 滚动任务，每time毫秒滚动一次
     */
    final Runnable task = new AutoScrollTask(this);
    /**
     * 页面列表
     */
    List<ImageView> imageViews = new ArrayList<>();
    /**
     * 滚动的图片视图
     */
    BaseViewPager viewPager;
    /**
     * 点指示器
     */
    private LinearLayout indicatorLayout;
    /**
     * 点指示器视图
     */
    private ImageView[] indicators;
    /**
     * 图片滚动播放间隔时间
     */

    int time = 5 * 1000;
    /**
     * 页面点击事件相应监听器
     */
    ImageClickListener listener;
    /**
     * 上一次滚动到达的时间
     */
    long lastScrollTime = 0;
    /**
     * 滚动消息
     */
    int scrollMsg = 100;
    /**
     * 重置定时任务消息
     */
    int resetMsg = 101;
    /**
     * 是否使用循环
     */
    boolean cycle = false;
    /**
     * 是否使用轮播
     */
    boolean wheel = false;
    /**
     * 处理滚动消息
     */
    ContextHandler handler;
    /**
     * 广告数据列表
     */
    List<AdvertisementModel> advertisements;
    /**
     * 是否在拖动
     */
    boolean dragging = false;
    /**
     * 适配器
     */
    private ImageAdapter adapter;
    /**
     * 当前显示的视图页面。
     */
    int currentPosition = 0;

    public CycleNewViewPager(Context context) {
        super(context);
        this.initView(context);
    }

    public CycleNewViewPager(Context context, AttributeSet atts) {
        super(context, atts);
        this.initView(context);
    }

    public CycleNewViewPager(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        this.initView(context);
    }

    /**
     * 隐藏广告条
     */
    private void hide() {
        setVisibility(View.GONE);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so its root layout params are not applied;
        // addView then gives it this layout's default params.
        View view = LayoutInflater.from(context).inflate(
                R.layout.cycle_viewpager_content_layout, null);
        this.viewPager = (BaseViewPager) view.findViewById(R.id.cycle_viewPager);
        this.indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        this.addView(view);
        // The handler uses the constructing thread's Looper, so the scroll task and the page moves
        // run on that thread.
        this.handler = new NewPagerHandler(this, context);
    }

    private void setIndicator(int selectedPosition) {
        // Every dot is reset to gray first, and then only an in-range index turns green; an index
        // at or past the dot count leaves all dots gray.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(R.drawable.circle_gray_9);
        }
        if (indicators.length > selectedPosition) {
            indicators[selectedPosition].setImageResource(R.drawable.circle_green);
        }
    }

    public boolean isCycle() {
        return cycle;
    }

    public boolean isWheel() {
        return wheel;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // While dragging is true, the handler skips its automatic page move.
        if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
            this.dragging = true;
        } else {
            // On idle, stamping lastScrollTime makes any AutoScrollTask run within the next time -
            // 500 ms send resetMsg instead of scrolling. The jump without animation lands on
            // currentPosition, which onPageSelected may have moved off a wrap page.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                this.lastScrollTime = System.currentTimeMillis();
                this.viewPager.setCurrentItem(this.currentPosition, false);
            }
            this.dragging = false;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Cycle mode treats the first and last pages as wrap copies. With 5 views (max 4),
        // selecting 0 sets currentPosition 3 and dot 2, selecting 4 sets currentPosition 1 and dot
        // 0, and selecting 2 keeps 2 with dot 1.
        int max = this.imageViews.size() - 1;
        this.currentPosition = position;
        if (this.cycle) {
            if (position == 0) {
                this.currentPosition = max - 1;
            } else if (position == max) {
                this.currentPosition = 1;
            }
            position = this.currentPosition - 1;
        }
        this.setIndicator(position);
    }

    /**
     * 停止滚动
     */
    public void pause() {
        // Acts only while wheel is on; once it is cleared, any run of AutoScrollTask that still
        // executes does nothing.
        if (this.wheel) {
            this.wheel = false;
            this.handler.removeCallbacks(this.task);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Does nothing before the first non-empty setData has created an adapter.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    /**
     * 开始滚动
     */
    public void resume() {
        // Returns early only when wheel and cycle are both set; otherwise it turns wheel on and
        // schedules the task after time milliseconds.
        if (this.wheel && this.cycle) {
            return;
        }
        this.wheel = true;
        this.handler.postDelayed(this.task, this.time);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setData(List<ImageView> views, List<AdvertisementModel> advertisements,
                        ImageClickListener imageCycleViewListener) {
        setData(views, advertisements, imageCycleViewListener, 0);
    }

    /**
     * 设置数据
     */
    public void setData(List<ImageView> views, List<AdvertisementModel> advertisements,
                        ImageClickListener imageCycleViewListener, int time) {
        this.listener = imageCycleViewListener;
        this.advertisements = advertisements;
        this.currentPosition = 0;
        // The list is cleared even for empty input, so an empty call hides the banner and leaves
        // the handler no pages to scroll.
        this.imageViews.clear();
        int count;
        if (views.size() == 0) {
            this.hide();
        } else {
            setVisibility(View.VISIBLE);
            // The views are copied into this class's own list, so later changes to the caller's
            // list do not alter the pages.
            for (ImageView view : views) {
                this.imageViews.add(view);
            }
            count = views.size();
            this.indicators = new ImageView[count];
            // In cycle mode the list must include the two wrap pages, so 5 views give 3 dots.
            if (this.cycle) {
                count = count - 2;
                this.indicators = new ImageView[count];
            }
            this.indicatorLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.indicator_space);
            params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.indicator_space);
            for (int i = 0; i < this.indicators.length; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cycle_viewpager_indicator, null);
                this.indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
                this.indicatorLayout.addView(view, params);
            }
            this.adapter = new ImageAdapter(this);
            this.setIndicator(0);
            this.viewPager.setOffscreenPageLimit(1);
            // Removing the listener before adding it keeps a single registration when setData runs
            // more than once.
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager.addOnPageChangeListener(this);
            this.viewPager.setAdapter(this.adapter);
            // The time argument is used as the starting page index and is reset to 0 when it is
            // negative or not below the view count. In cycle mode it is shifted one past the
            // leading wrap page, so 1 selects item 2.
            if (time < 0 || time >= views.size()) {
                time = 0;
            }
            int item = this.cycle ? time + 1 : time;
            this.viewPager.setCurrentItem(item);
        }

    }

    /**
     * Delay in milliseconds, read each time the task is posted and by AutoScrollTask's 500 ms
     * early-scroll window.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        // Turning wheel on also forces cycle and posts the first task; turning it off only clears
        // the flag.
        if (wheel) {
            this.cycle = true;
            this.handler.postDelayed(this.task, this.time);
        }
    }

}

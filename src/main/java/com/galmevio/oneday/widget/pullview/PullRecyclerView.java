/*
 * RecyclerView with pull-to-refresh and extra header and footer views. Construction inflates the
 * refresh header and makes it header 0. It also registers a touch listener that feeds down, move
 * and up events into startY, pullHeader and releaseHeader, and a scroll listener that updates
 * firstVisibleItem and canPull. Any plain adapter is wrapped in a HeaderFooterAdapter built on
 * this view's header and footer lists. A release past the threshold sets refreshing and calls the
 * listener, and pulls are ignored until refreshComplete clears that flag.
 */
package com.galmevio.oneday.widget.pullview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmevio.oneday.R;

import java.util.ArrayList;

public class PullRecyclerView extends RecyclerView {
    private ImageView arrowView;
    private TextView tipsView;
    private TextView refreshTimeView;
    private ProgressBar progressBar;
    private RecyclerView.Adapter adapter;
    /**
     * Written by the scroll listener; while it is false, the touch listener ignores every event.
     */
    boolean canPull = true;
    private boolean refreshing = false;
    /*Y坐标的值*/
    float startY = 0;
    private float currentY;
    /*当前headerView的高度*/
    private int headerHeight;
    /*下拉距離*/
    private float pullDistance = 0;
    private int touchSlop;
    /*头部Views*/
    ArrayList<PullHeaderItem> headerItems = new ArrayList<>();
    /*尾部Views*/
    private ArrayList<PullHeaderItem> footerItems = new ArrayList<>();
    private boolean hasGridLayout;
    /*第一个可见item*/
    int[] firstVisiblePositions;
    int firstVisibleItem;

    private OnRefreshListener refreshListener;

    public PullRecyclerView(Context context) {
        super(context);
        init();
    }


    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initView();
        initListener();
    }

    public void addFooterView(View v) {
        PullHeaderItem item = new PullHeaderItem();
        item.view = v;
        // The first footer gets -2048 and the next -2047, so footer values stay below the -1024
        // start used for headers while there are at most 1024 footers.
        item.index = footerItems.size() - 2048;
        footerItems.add(item);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void addHeaderView(View v) {
        PullHeaderItem item = new PullHeaderItem();
        item.view = v;
        item.index = headerItems.size() - 1024;
        headerItems.add(item);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public View getHeaderView(int i) {
        // After construction the list holds the refresh header, so this exception does not occur
        // then, though an index past the end still throws from the list.
        if (!headerItems.isEmpty())
            return headerItems.get(i).view;
        else
            throw new IllegalArgumentException("must be add one HeaderView before call this method!");
    }

    public void initListener() {
        addOnScrollListener(new PullScrollListener(this));
        setOnTouchListener(new PullTouchListener(this));
    }

    public void initView() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.pulllistview_header, null);
        arrowView = (ImageView) header.findViewById(R.id.header_arrow);
        tipsView = (TextView) header.findViewById(R.id.header_tips);
        refreshTimeView = (TextView) header.findViewById(R.id.header_refresh_time);
        progressBar = (ProgressBar) header.findViewById(R.id.header_progressBar);
        addHeaderView(header);
        RecyclerView.LayoutParams headerParams = new LayoutParams(-1, -2);
        // A negative top margin equal to the measured height keeps the header above the visible
        // top.
        headerParams.setMargins(0, -getHeaderView(0).getMeasuredHeight(), 0, 0);
        getHeaderView(0).setLayoutParams(headerParams);
    }


    void pullHeader(MotionEvent ev) {
        currentY = ev.getY();
        pullDistance = currentY - startY;

        // Moves within the touch slop, and any move during a refresh, do not drag the header.
        if (pullDistance > touchSlop && !refreshing) {
            scrollToPosition(0);
            if (getHeaderView(0).getVisibility() == View.GONE) {
                getHeaderView(0).setVisibility(View.VISIBLE);
            }

            RecyclerView.LayoutParams headerParams = (android.support.v7.widget.RecyclerView.LayoutParams)
                    getHeaderView(0).getLayoutParams();
            headerParams.width = -1;
            headerParams.height = -2;
            // Damping halves short drags and quarters long ones. A 300 px drag becomes 150, and a
            // 600 px drag becomes 100 + 150 = 250. Both formulas give 200 at 400, so the curve has
            // no step.
            if (pullDistance >= 400) {
                pullDistance = 100 + pullDistance / 4;
            } else
                pullDistance = pullDistance / 2;

            headerHeight = getHeaderView(0).getMeasuredHeight();
            if (headerHeight < 0)
                headerHeight = 130;
            // The result becomes the header's top margin. With a 130 px header, a damped 150 gives
            // 20, so the header is fully shown, while negative values keep part of it hidden.
            pullDistance = pullDistance - headerHeight;
            headerParams.setMargins(0, (int) pullDistance, 0, 0);
            getHeaderView(0).setLayoutParams(headerParams);

            // Beyond 80 px the tip switches from "pull to refresh" to "release to refresh".
            if (pullDistance > 80) {
                tipsView.setText("松开刷新");
            } else {
                tipsView.setText("下拉刷新");
            }
        } else if (getHeaderView(0).getVisibility() != View.GONE && !refreshing) {
            getHeaderView(0).setVisibility(View.GONE);
        }
    }

    void releaseHeader(MotionEvent ev) {
        if (!refreshing && currentY - startY != 0) {
            RecyclerView.LayoutParams headerParams = (android.support.v7.widget.RecyclerView.LayoutParams)
                    getHeaderView(0).getLayoutParams();
            headerParams.width = -1;
            headerParams.height = -2;
            // pullDistance is the last margin set by pullHeader. For example, a 500 px drag with a
            // 130 px header gives 225 - 130 = 95, which starts a refresh with the header pinned at
            // margin 0.
            if (pullDistance >= 80) {
                tipsView.setText("刷新中......");
                headerParams.setMargins(0, 0, 0, 0);
                refreshing = true;
                if (refreshListener != null) {
                    refreshListener.onRefreshing();
                }
            } else {
                // A pull that is too short hides the header again, using a negative margin of its
                // height.
                if (headerHeight <= 0)
                    headerHeight = 130;
                headerParams.setMargins(0, -headerHeight, 0, 0);
                getHeaderView(0).setVisibility(View.GONE);
            }
            getHeaderView(0).setLayoutParams(headerParams);
        }
    }

    /**
     * 下拉刷新加载完成
     **/
    public void refreshComplete() {
        // Callers must call this after the refresh work ends. Until then refreshing stays true,
        // and pullHeader and releaseHeader do nothing.
        RecyclerView.LayoutParams headerParams = (android.support.v7.widget.RecyclerView.LayoutParams)
                getHeaderView(0).getLayoutParams();
        headerParams.width = -1;
        headerParams.height = -2;
        headerParams.setMargins(0, -getHeaderView(0).getMeasuredHeight(), 0, 0);
        tipsView.setText("下拉刷新");
        getHeaderView(0).setLayoutParams(headerParams);
        getHeaderView(0).setVisibility(View.GONE);
        refreshing = false;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A plain adapter is wrapped with this view's own header and footer lists, while a
        // HeaderFooterAdapter is used as given.
        if (!(adapter instanceof HeaderFooterAdapter)) {
            this.adapter = new HeaderFooterAdapter(headerItems, footerItems, adapter);
        } else {
            this.adapter = adapter;
        }
        super.setAdapter(this.adapter);
        // adjustSpanSize runs only here, so a grid layout manager must be set before the adapter
        // for it to run.
        if (hasGridLayout) {
            ((HeaderFooterAdapter) this.adapter).adjustSpanSize(this);
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (layout instanceof GridLayoutManager || layout instanceof StaggeredGridLayoutManager) {
            // Once set, the flag stays true even if a linear layout manager is set later.
            hasGridLayout = true;
        }
        super.setLayoutManager(layout);
    }

    public void setPullToRefreshListener(OnRefreshListener pullToRefreshListener) {
        this.refreshListener = pullToRefreshListener;
    }
}

/*
 * Callback that PullListView invokes when a pull-down or manual refresh begins.
 */
package com.galmevio.oneday.widget;

/**
 * 下拉刷新事件监听
 */
public interface OnRefreshListener {

    void onRefresh();
}

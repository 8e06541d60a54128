/*
 * Called by PullRecyclerView when a pull is released past its refresh threshold.
 */
package com.galmevio.oneday.widget.pullview;

/**
 * 刷新回调接口
 **/
public interface OnRefreshListener {
    void onRefreshing();
}

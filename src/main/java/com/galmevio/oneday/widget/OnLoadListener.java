/*
 * Callback that PullListView invokes when it starts loading the next page.
 */
package com.galmevio.oneday.widget;

/**
 * 加载更多事件监听
 */
public interface OnLoadListener {

    void onLoad();
}

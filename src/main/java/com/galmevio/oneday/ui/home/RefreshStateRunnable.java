/*
 * Holds a spinner state to apply to HomeNewFragment's swipe layout when run, so the layout can
 * apply the change from its own post queue.
 */
package com.galmevio.oneday.ui.home;

class RefreshStateRunnable implements Runnable {

    final HomeNewFragment fragment;

    final boolean refreshing;

    RefreshStateRunnable(HomeNewFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing =refreshing;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(refreshing);
    }
}

/*
 * On a user pull-to-refresh, sends message 3 with an 888 ms delay, so MainHandler runs the lighter
 * loadUserData.
 */
package com.galmevio.oneday.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HomeNewFragment fragment;

    SwipeRefreshListener(HomeNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.handler.sendEmptyMessageDelayed(3, 888);
    }
}

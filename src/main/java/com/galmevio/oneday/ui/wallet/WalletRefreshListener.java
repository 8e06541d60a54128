/*
 * Swipe-refresh listener for the wallet screen that reruns WalletActivity.loadData on every pull.
 */
package com.galmevio.oneday.ui.wallet;

import android.support.v4.widget.SwipeRefreshLayout;

class WalletRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final WalletActivity activity;

    WalletRefreshListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }
}

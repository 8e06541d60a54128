/*
 * Runs on AppUpdater's main-thread handler after a download failure: it shows a network-error
 * toast and removes notification 100.
 */
package com.galmevio.oneday.core.network;

import com.galmevio.oneday.R;
import com.galmevio.oneday.notification.builder.NotificationHelper;
import com.galmevio.oneday.util.ToastUtils;

class FailureRunnable implements Runnable {
    final AppUpdater owner;

    FailureRunnable(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showWarnShort(owner.context, owner.context.getString(R.string.net_exception));

        NotificationHelper.getInstance(owner.context).deleteNotification(owner.context, 100);
    }
}

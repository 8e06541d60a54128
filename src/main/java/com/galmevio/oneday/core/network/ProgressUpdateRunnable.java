/*
 * Runs on AppUpdater's main-thread handler for each posted progress change. It updates the
 * notification from owner.lastProgress, and once progress equals total it launches the installer
 * and removes notification 100.
 */
package com.galmevio.oneday.core.network;

import com.galmevio.oneday.notification.builder.NotificationHelper;

class ProgressUpdateRunnable implements Runnable {
    final AppUpdater owner;
    final int progress;
    final int total;

    ProgressUpdateRunnable(AppUpdater owner, int progress, int total) {
        this.owner = owner;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // Reads the shared field at run time, so it may show a value newer than the one that was
        // posted.
        NotificationHelper.getInstance(owner.context).setUdateNotificationProgress(owner.context, owner.lastProgress);
        if (progress == total) {
            owner.installApk();

            NotificationHelper.getInstance(owner.context).deleteNotification(owner.context, 100);
        }
    }
}

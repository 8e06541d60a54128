/*
 * On any message, builds the fragment's default calendar and hides its progress view after 500 ms.
 * The message contents are never read.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.os.Handler;
import android.os.Message;

class QtingFragmentHandler extends Handler {
    final QtingFragment fragment;

    QtingFragmentHandler(QtingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // initial calendar
        fragment.calendarListView.initDefaultCalendar();
        fragment.progressView.hideDelayed(500L);
    }
}

/*
 * Shows the short account_over warning toast through the application context. RefreshCallback
 * posts it to a main-thread Handler.
 */
package com.galmevio.oneday.manager;

import android.content.Context;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.util.ToastUtils;

class ShowAccountOverRunnable implements Runnable {
    final RefreshCallback owner;

    ShowAccountOverRunnable(RefreshCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        Context appContext = UxinbaoApplication.getAppContext();
        String msg = appContext.getString(R.string.account_over);
        ToastUtils.showWarnShort(appContext, msg);
    }
}

/*
 * Processes messages from ActivityReceiver on the Looper of the thread that built the activity.
 * Message 0 runs only while a user is stored: it sends update code 16 to MainObservable, then
 * shows the quote dialog. Message 1 triggers crowd-out handling.
 */
package com.galmevio.oneday.base;

import android.os.Handler;
import android.os.Message;

import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            // 报价结果提醒
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                MainObservable.getInstance()
                        .update(16);
                // String.valueOf turns the quoteId object into text for the dialog.
                activity.showQuoteDialog(String.valueOf(msg.obj));
            }
            break;
        case 1:
            activity.onCrowdOut();
        }

    }
}

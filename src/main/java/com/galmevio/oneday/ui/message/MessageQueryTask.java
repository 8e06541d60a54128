/*
 * Reads the next page of up to ten stored messages for the current user, starting after the rows
 * already in messageList, and posts that list to the activity's handler2.
 */
package com.galmevio.oneday.ui.message;

import android.os.Message;

import com.galmevio.oneday.core.db.helper.MessageHelper;
import com.galmevio.oneday.core.db.model.MessageDB;

import java.util.List;

class MessageQueryTask implements Runnable {
    final MessageActivity activity;

    MessageQueryTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // offset records how many rows are already loaded, so 20 loaded rows make the query start
        // at 20. MessageLoadHandler reads the same field afterwards.
        activity.offset = 0;
        if (activity.messageList != null) {
            activity.offset = activity.messageList.size();
        }
        List<MessageDB> list = MessageHelper.getInstance(activity).pagingQuery(activity.offset,
                10, activity.user.getUserId());
        Message msg = activity.handler2.obtainMessage();
        msg.obj = list;
        activity.handler2.sendMessage(msg);
    }
}

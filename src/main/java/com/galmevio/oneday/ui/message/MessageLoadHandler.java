/*
 * Applies one page of messages queried by MessageQueryTask to MessageActivity's list, adapter and
 * pull list view, running on the handler's looper thread.
 */
package com.galmevio.oneday.ui.message;

import android.os.Handler;
import android.os.Message;

import com.galmevio.oneday.R;
import com.galmevio.oneday.core.db.model.MessageDB;
import com.galmevio.oneday.util.ToastUtils;

import java.util.List;

class MessageLoadHandler extends Handler {
    final MessageActivity activity;

    MessageLoadHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List<MessageDB> messages = (List<MessageDB>) msg.obj;
        // a full page means more messages may follow
        if (messages != null && messages.size() >= 10) {
            activity.pullListView.onLoadComplete(true);
        } else {
            activity.pullListView.onLoadComplete(false);
        }
        // Appends to the list shared with the adapter, so pages accumulate in query order; setData
        // then refreshes the display.
        activity.messageList.addAll(messages);
        activity.adapter.setData(activity.messageList);
        // Scrolls to the first row of the new page. For example, with 10 rows already shown and 10
        // added, the selection lands on position 10.
        activity.pullListView.setSelection(activity.offset);
        // The toast fires only when the very first page comes back empty.
        if (activity.offset == 0 && activity.messageList.size() == 0) {
            ToastUtils.showWarnShort(activity,
                    activity.getString(R.string.no_message));
        }
        activity.progressView.hide();
    }
}

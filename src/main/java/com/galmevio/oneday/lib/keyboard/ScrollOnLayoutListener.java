/*
 * One-shot global layout listener. On the first layout pass it queues a message tagged with its
 * field's id on the layout's scrollHandler, to be handled 500 ms later. It then unregisters itself
 * from contentView's tree observer, so it must have been added to that same observer. The scroll
 * happens only if the field is still the layout's current one when the message arrives.
 */
package com.galmevio.oneday.lib.keyboard;

import android.os.Build;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.widget.EditText;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SecurityKeyboardLayout layout;

    final EditText editText;

    ScrollOnLayoutListener(SecurityKeyboardLayout layout, EditText editText) {
        this.layout = layout;
        this.editText = editText;
    }

    public void onGlobalLayout() {
        Message message = new Message();
        message.what = this.editText.getId();
        this.layout.scrollHandler.sendMessageDelayed(message, 500L);
        // removeOnGlobalLayoutListener exists from API 16; older versions only have the older
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= 16)
            this.layout.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            this.layout.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

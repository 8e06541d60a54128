/*
 * Handler that smooth-scrolls a ScrollView vertically to the layout's scrollTarget. It acts only
 * on a message whose what equals the id of the layout's current EditText, so a request queued for
 * a field that has since lost focus does nothing.
 */
package com.galmevio.oneday.lib.keyboard;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

class ScrollHandler extends Handler {
    final SecurityKeyboardLayout layout;

    final ScrollView scrollView;

    ScrollHandler(SecurityKeyboardLayout layout, ScrollView scrollView) {
        this.layout = layout;
        this.scrollView = scrollView;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        // layout.editText must be non-null when any message arrives, or this line throws.
        if (message.what == this.layout.editText.getId()) {
            if (this.scrollView != null)
                this.scrollView.smoothScrollTo(0, this.layout.scrollTarget);
        }
    }
}

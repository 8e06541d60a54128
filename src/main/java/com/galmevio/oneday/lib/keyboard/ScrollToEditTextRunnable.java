/*
 * Deferred task that calls SecurityKeyboardLayout.scrollToEditText with the layout and field
 * captured when it was built, so the scroll can be posted to run later.
 */
package com.galmevio.oneday.lib.keyboard;

import android.widget.EditText;

class ScrollToEditTextRunnable implements Runnable {
    final SecurityKeyboardLayout layout;

    final EditText editText;

    ScrollToEditTextRunnable(SecurityKeyboardLayout layout, EditText editText) {
        this.layout = layout;
        this.editText = editText;
    }

    public void run() {
        SecurityKeyboardLayout.scrollToEditText(this.layout, this.editText);
    }
}

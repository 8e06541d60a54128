/*
 * Delayed task that hides the keyboard layout, reached through the touch listener that scheduled
 * it.
 */
package com.galmevio.oneday.lib.keyboard;

class HideKeyboardRunnable implements Runnable {
    final EditTextTouchListener touchListener;

    HideKeyboardRunnable(EditTextTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void run() {
        this.touchListener.layout.hideKeyboardLayout();
    }
}

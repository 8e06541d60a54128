/*
 * Touch handler for edit fields. When the finger lifts, it makes the touched field the layout's
 * current target and hides the keyboard layout at once. It also posts a second hide 300 ms later
 * through HideKeyboardRunnable. Returning false leaves the event unconsumed, so the field still
 * does its own touch handling, such as focus and cursor placement.
 */
package com.galmevio.oneday.lib.keyboard;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTextTouchListener implements View.OnTouchListener {
    final SecurityKeyboardLayout layout;

    EditTextTouchListener(SecurityKeyboardLayout layout) {
        this.layout = layout;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // A Handler built with no arguments binds to the calling thread's looper, which for
            // touch events is the UI thread, so the delayed hide also runs there.
            Handler handler = new Handler();
            HideKeyboardRunnable runnable = new HideKeyboardRunnable(this);
            long delayMillis = 300L;
            handler.postDelayed(runnable, delayMillis);

            // The cast requires this listener to be attached only to EditText views; on any other
            // view it throws ClassCastException.
            this.layout.editText = ((EditText) view);
            this.layout.hideKeyboardLayout();
        }

        return false;
    }
}

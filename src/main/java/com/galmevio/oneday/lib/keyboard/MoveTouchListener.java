/*
 * Touch handler that consumes only MotionEvent.ACTION_MOVE (2), so drags on the view stop there
 * while downs, ups and other actions pass on.
 */
package com.galmevio.oneday.lib.keyboard;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final SecurityKeyboardLayout layout;

    MoveTouchListener(SecurityKeyboardLayout layout) {
        this.layout = layout;
    }

    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();

        return (action == 2);

    }
}

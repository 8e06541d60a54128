/*
 * Click handler that hides the keyboard through the shared layout and then clears the layout's
 * keyboardShown flag, so the layout no longer counts the keyboard as shown.
 */
package com.galmevio.oneday.lib.keyboard;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SecurityKeyboardLayout layout;

    CloseClickListener(SecurityKeyboardLayout layout) {
        this.layout = layout;
    }

    public void onClick(View view) {
        this.layout.hideKeyboardLayout();
        this.layout.keyboardShown = false;
    }
}

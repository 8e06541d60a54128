/*
 * Starts the copy action mode when the share code view is long pressed. It returns true so the
 * press is consumed and no other long-click handling follows.
 */
package com.galmevio.oneday.ui.sharecode;

import android.view.View;

class ShareCodeLongClickListener implements View.OnLongClickListener {

    final MyShareCodeActivity activity;

    ShareCodeLongClickListener(MyShareCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {

        activity.startActionMode(new ShareCodeActionCallback(activity));
        return true;
    }
}

/*
 * Finishes the hosting Activity when the header's close view is clicked, so the view's context
 * must be an Activity.
 */
package com.galmevio.oneday.widget.web;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WebHeaderView header;

    CloseClickListener(WebHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) v.getContext();
        activity.finish();
    }
}

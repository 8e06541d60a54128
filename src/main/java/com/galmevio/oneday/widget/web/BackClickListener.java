/*
 * Passes a click on the header's back view to the hosting Activity's back handling, so the view's
 * context must be an Activity.
 */
package com.galmevio.oneday.widget.web;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebHeaderView header;

    BackClickListener(WebHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) v.getContext();
        activity.onBackPressed();
    }
}

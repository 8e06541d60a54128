/*
 * Skip button handler: a delay of 0 replaces any pending launch and opens the main screen right
 * away.
 */
package com.galmevio.oneday.ui.start.fragment;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final StartAdFragment adFragment;

    SkipClickListener(StartAdFragment adFragment) {
        this.adFragment = adFragment;
    }

    @Override
    public void onClick(View v) {
        adFragment.startMainActivity(0);
    }
}

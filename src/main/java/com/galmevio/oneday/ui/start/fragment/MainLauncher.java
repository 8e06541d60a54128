/*
 * Runnable posted by StartAdFragment.startMainActivity. It opens MainActivity and finishes the
 * start activity, so that activity is left off the back stack.
 */
package com.galmevio.oneday.ui.start.fragment;

import com.galmevio.oneday.ui.MainActivity;

class MainLauncher implements Runnable {
    final StartAdFragment adFragment;

    MainLauncher(StartAdFragment adFragment) {
        this.adFragment = adFragment;
    }

    @Override
    public void run() {
        MainActivity.startActivity(adFragment.activity);
        adFragment.activity.finish();
    }
}

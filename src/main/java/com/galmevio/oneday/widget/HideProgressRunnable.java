/*
 * Runnable that hides the given ProgressView with GONE, so the view also stops taking layout
 * space.
 */
package com.galmevio.oneday.widget;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final ProgressView progressView;

    HideProgressRunnable(ProgressView progressview)
    {
        progressView = progressview;
    }

    @Override
    public void run() {
        progressView.setVisibility(View.GONE);
    }

}

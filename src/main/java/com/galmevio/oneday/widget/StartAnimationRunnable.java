/*
 * Runnable that starts QuotingView's frame animation once the posted task runs.
 */
package com.galmevio.oneday.widget;

class StartAnimationRunnable implements Runnable {

    final QuotingView quotingView;

    StartAnimationRunnable(QuotingView quotingview)
    {
        quotingView = quotingview;
    }

    @Override
    public void run() {
        quotingView.animDrawable.start();
    }
}

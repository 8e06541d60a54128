/*
 * Posted by StartAdFragment.scheduleAutoPlay with an ad's duration. When run, it turns the pager
 * to the next page, unless position is already the last of count pages.
 */
package com.galmevio.oneday.ui.start.fragment;

class AdAutoPlayRunnable implements Runnable {
    final StartAdFragment adFragment;
    private int position;
    private int count;

    public AdAutoPlayRunnable(StartAdFragment adFragment, int position, int count) {
        this.adFragment = adFragment;
        this.position = position;
        this.count = count;
    }

    @Override
    public void run() {
        if (position < count - 1) {
            adFragment.adPager.setCurrentItem(position + 1);
        }
    }
}

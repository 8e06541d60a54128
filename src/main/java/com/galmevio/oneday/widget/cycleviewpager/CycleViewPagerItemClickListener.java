/*
 * Forwards a page tap to the pager's listener, along with the ad that matches the pager's current
 * position.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.view.View;

class CycleViewPagerItemClickListener implements View.OnClickListener {
    final CycleViewPagerAdapter adapter;

    CycleViewPagerItemClickListener(CycleViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // In cycle mode page 0 is a wrap page, so currentPosition 2 maps to advertisements index
        // 1, while the raw position 2 is passed through.
        if (adapter.pager.cycle) {
            adapter.pager.listener.onImageClick(adapter.pager.advertisements.get(this.adapter
                    .pager.currentPosition - 1), adapter.pager.currentPosition, v);
        } else {
            adapter.pager.listener.onImageClick(adapter.pager.advertisements.get(this.adapter.pager.currentPosition), adapter.pager.currentPosition, v);
        }
    }
}

/*
 * Forwards a tap on a CycleNewViewPager page to its ImageClickListener. It reads the pager's
 * currentPosition at click time rather than the tapped view's index.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    ItemClickListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Cycle mode offsets by one for the leading wrap page, so currentPosition 3 looks up
        // advertisements index 2.
        if (adapter.pager.cycle) {
            adapter.pager.listener.onImageClick(adapter.pager.advertisements.get(this.adapter
                    .pager.currentPosition - 1), adapter.pager.currentPosition, v);
        } else {
            adapter.pager.listener.onImageClick(adapter.pager.advertisements.get(this.adapter
                    .pager.currentPosition), adapter.pager.currentPosition, v);
        }
    }
}

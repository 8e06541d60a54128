/*
 * Handles the scroll and reset messages for CycleViewPager, advancing its pager and keeping a
 * single pending task.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.content.Context;
import android.os.Message;

class CycleViewPagerHandler extends ContextHandler {

	final CycleViewPager pager;

	CycleViewPagerHandler(CycleViewPager pager, Context context) {
		super(context);
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == this.pager.scrollMsg && this.pager.imageViews.size() != 0) {
			if (!this.pager.dragging) {
				int n = this.pager.imageViews.size() + 1;
				// Wraps by modulo, so with 5 images and currentPosition 4 the next page is 0.
				int next = (this.pager.currentPosition + 1) % this.pager.imageViews.size();
				this.pager.viewPager.setCurrentItem(next, true);
				if (next == n) {
					this.pager.viewPager.setCurrentItem(1, false);
				}
			}
			this.pager.lastScrollTime = System.currentTimeMillis();
			// Removing before posting keeps one pending run of the task, so repeated messages do
			// not stack timers. Both branches ignore messages while imageViews is empty.
			this.pager.handler.removeCallbacks(this.pager.task);
			this.pager.handler.postDelayed(this.pager.task, this.pager.time);
		} else if (msg.what == this.pager.resetMsg && this.pager.imageViews.size() != 0) {
			this.pager.handler.removeCallbacks(this.pager.task);
			this.pager.handler.postDelayed(this.pager.task, this.pager.time);
		}
	}

}

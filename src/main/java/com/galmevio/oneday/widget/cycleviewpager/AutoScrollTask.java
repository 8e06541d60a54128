/*
 * Runnable posted on the pager's handler; on each tick it decides whether to advance the banner or
 * only reschedule.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.app.Activity;

class AutoScrollTask implements Runnable {

	final CycleNewViewPager pager;

	AutoScrollTask(CycleNewViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		Activity activity = (Activity) this.pager.getContext();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (this.pager.wheel) {
			long now = System.currentTimeMillis();
			// With the default time of 5000 ms, this scrolls only when more than 4500 ms have
			// passed since lastScrollTime. After a recent manual swipe it sends resetMsg instead,
			// which waits a full interval again.
			if (now - this.pager.lastScrollTime > this.pager.time - 500) {
				this.pager.handler.sendEmptyMessage(this.pager.scrollMsg);
			} else {
				this.pager.handler.sendEmptyMessage(this.pager.resetMsg);
			}
		}
	}

}

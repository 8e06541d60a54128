/*
 * Periodic check for CycleViewPager that stops once its activity is gone or finishing.
 */
package com.galmevio.oneday.widget.cycleviewpager;

class CycleViewPagerTask implements Runnable {

	final CycleViewPager pager;

	CycleViewPagerTask(CycleViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		if (this.pager.getActivity() == null
				|| this.pager.getActivity().isFinishing()) {
			return;
		}
		if (this.pager.wheel) {
			long now = System.currentTimeMillis();
			// Scrolls only when more than time - 500 ms have passed since the last scroll;
			// otherwise it asks the handler to reschedule.
			if (now - this.pager.lastScrollTime > this.pager.time - 500) {
				this.pager.handler.sendEmptyMessage(this.pager.scrollMsg);
			} else {
				this.pager.handler.sendEmptyMessage(this.pager.resetMsg);
			}
		}
	}

}

/*
 * Starts or stops an AnimationDrawable when run, acting only if its current running state differs
 * from the requested one.
 */
package com.galmevio.oneday.util;

import android.graphics.drawable.AnimationDrawable;

final class AnimationRunnable implements Runnable {
	final boolean shouldRun;
	final AnimationDrawable drawable;

	AnimationRunnable(boolean shouldRun, AnimationDrawable drawable) {
		this.shouldRun = shouldRun;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		if (shouldRun) {
			if (!drawable.isRunning()) {
				drawable.start();
			}
		} else {
			if (drawable.isRunning()) {
				drawable.stop();
			}
		}
	}
}

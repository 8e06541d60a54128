/*
 * Hides the month hint once its fade ends, so the faded label no longer takes layout space; the
 * start and repeat callbacks do nothing.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.view.View;
import android.view.animation.Animation;

class HintFadeListener implements Animation.AnimationListener {
	
	final HintFadeRunnable hintRunnable;
	
	HintFadeListener(HintFadeRunnable hintRunnable) {
		this.hintRunnable = hintRunnable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		hintRunnable.calendarView.monthHintView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

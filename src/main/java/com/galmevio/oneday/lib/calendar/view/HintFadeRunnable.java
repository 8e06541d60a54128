/*
 * Fades the month hint out when posted by the scroll listener. On the first run it builds a
 * decelerating alpha fade from 1 to 0, stores it on the calendar view and reuses it for later
 * runs.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

class HintFadeRunnable implements Runnable {
	
	final CalendarView calendarView;

	HintFadeRunnable(CalendarView calendarView) {
		this.calendarView = calendarView;
	}
	
	private void initAnimation() {
		calendarView.fadeAnimation = new AnimationSet(true);
		AlphaAnimation alphaGone = new AlphaAnimation(1, 0);
		alphaGone.setAnimationListener(new HintFadeListener(this));
		// The fade lasts 3000 ms; a new drag cancels it through the scroll listener before it
		// ends.
		alphaGone.setDuration(3000);
		alphaGone.setInterpolator(new DecelerateInterpolator());
		calendarView.fadeAnimation.addAnimation(alphaGone); 
	}

	@Override
	public void run() {
		if (calendarView.fadeAnimation == null) {
			initAnimation();
		}
		calendarView.monthHintView.startAnimation(calendarView.fadeAnimation);
	}
	
}

/*
 * Animation listener tied to a QtingCalendarListView that hides the list view's year-month label
 * once an animation ends. Start and repeat events do nothing.
 */
package com.galmevio.oneday.widget.calendar;

import android.view.View;
import android.view.animation.Animation;

/**
 * 作用：隐藏动画值
 */
class HideAnimationListener implements Animation.AnimationListener {

    final QtingCalendarListView listView;

    /**
     * @param calendarListView 作用：链接listview，进行事件和业务逻辑的链接
     */
    HideAnimationListener(QtingCalendarListView calendarListView) {
        listView = calendarListView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden label also gives up its layout space.
        listView.yearMonthTv.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

/*
 * Runnable, meant to be posted to the event queue, that starts the year-month label animation on
 * the linked QtingCalendarListView. It asks the list view to build its animation set first when
 * none exists.
 */
package com.galmevio.oneday.widget.calendar;

/**
 *
 * 作用：事件队列进行动画的显示和处理
 */
class StartAnimationRunnable implements Runnable {

    final QtingCalendarListView listView;

    /**
     * @param calendarListView 链接listview，执行逻辑和事件处理
     */
    StartAnimationRunnable(QtingCalendarListView calendarListView) {
        listView = calendarListView;
    }

    @Override
    public void run() {
        if (listView.animationSet == null) {
            // initAnimation is called only while animationSet is null, so later runs reuse
            // whatever set it stored.
            listView.initAnimation();
        }
        listView.yearMonthTv.startAnimation(listView.animationSet);
    }
}

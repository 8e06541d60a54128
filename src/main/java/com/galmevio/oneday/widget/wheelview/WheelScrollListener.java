package com.galmevio.oneday.widget.wheelview;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface WheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

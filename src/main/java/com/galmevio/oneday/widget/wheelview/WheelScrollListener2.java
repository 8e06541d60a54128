package com.galmevio.oneday.widget.wheelview;

/**
 * Callbacks from WheelScroller to the wheel it moves.
 */
interface WheelScrollListener2 {

    /** Moves the wheel by distance pixels (positive = content down). */
    void onScroll(int distance);

    void onStarted();

    void onFinished();

    /** The fling or drag ended; the wheel should snap to the nearest item. */
    void onJustify();
}

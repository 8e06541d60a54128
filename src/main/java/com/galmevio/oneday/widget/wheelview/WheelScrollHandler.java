/*
 * Receives scroller callbacks and applies them to the wheel's shared fields. onScroll moves the
 * wheel and clamps scrollingOffset. onStarted and onFinished bracket a scroll with notifications,
 * guarded by scrollingPerformed so the finish notice fires only after a start. onJustify asks the
 * scroller to scroll by any leftover offset.
 */
package com.galmevio.oneday.widget.wheelview;

class WheelScrollHandler implements WheelScrollListener2 {
    final WheelView wheelView;

    /**
     * Constructor
     */
    WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public void onScroll(int distance) {
        wheelView.doScroll(distance);
        int i = wheelView.getHeight();
        // The offset is clamped to plus or minus the view height, and the scroller is stopped. For
        // example, with height 300 an offset of 340 becomes 300.
        if(wheelView.scrollingOffset > i) {
            wheelView.scrollingOffset = i;
            wheelView.scroller.stopScrolling();
        } else
            if(wheelView.scrollingOffset < -i) {
                wheelView.scrollingOffset = -i;
                wheelView.scroller.stopScrolling();
            }
    }

    public void onStarted() {
        wheelView.scrollingPerformed = true;
        wheelView.notifyScrollingStarted();
    }

    public void onFinished() {
        if(wheelView.scrollingPerformed) {
            wheelView.notifyScrollingFinished();
            wheelView.scrollingPerformed = false;
        }
        wheelView.scrollingOffset = 0;
        wheelView.invalidate();
    }

    public void onJustify() {
        if(Math.abs(wheelView.scrollingOffset) > 1)
            wheelView.scroller.scroll(wheelView.scrollingOffset, 0);
    }
}

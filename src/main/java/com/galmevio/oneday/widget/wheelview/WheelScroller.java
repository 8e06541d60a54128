/*
 * Drives the wheel's motion from touch input and timed animation steps. Drags go straight to the
 * listener's onScroll as pixel distances; flings and programmatic scrolls run an android Scroller
 * that animationHandler samples about every FRAME_DELAY ms, passing each change on as onScroll.
 * When a MESSAGE_SCROLL animation ends it calls onJustify and runs a second animation under
 * MESSAGE_JUSTIFY, and the end of that one calls onFinished. isScrollingPerformed pairs each
 * onStarted with one onFinished, and a new touch cancels any pending step.
 */
package com.galmevio.oneday.widget.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Turns drags and flings on the wheel into onScroll distances, then snaps (onJustify) and reports
 * the end (onFinished).
 */
class WheelScroller {

    /**
     * Duration in ms that scroll uses when it is given time 0.
     */
    private static final int SCROLLING_DURATION = 400;
    static final int MIN_DELTA_FOR_SCROLLING = 1;

    private static final int FRAME_DELAY = 16;

    /**
     * The message kind also tells the handler what to do when the scroller stops: MESSAGE_SCROLL
     * leads to justify, MESSAGE_JUSTIFY to finishScrolling.
     */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    private final WheelScrollListener2 listener;
    private final GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Scroller position at the previous animation step; every animation starts from 0, so scroll
     * and onFling reset it.
     */
    private int lastScrollY;
    /**
     * Touch Y as of the last reported drag step; it only moves when a whole pixel was reported, so
     * smaller moves add up.
     */
    private float lastTouchedY;
    /**
     * True from onStarted until onFinished, so neither is sent twice in a row.
     */
    private boolean isScrollingPerformed;

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Dragging is handled in onTouchEvent.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            final int maxY = 0x7FFFFFFF;
            final int minY = -maxY;
            // Velocity is negated here and the deltas are negated again in handleMessage, so a
            // fling reports deltas of the same sign as a drag in that direction: an upward fling
            // gives negative deltas, like an upward drag; the bounds leave the fling practically
            // unlimited.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY, maxY);
            setNextMessage(MESSAGE_SCROLL);
            return true;
        }
    };

    private final Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Example: lastScrollY 0 and currY 12 give delta -12, and the next step measures from
            // 12.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // The scroller can stop a pixel short of its end; finish it there.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Next step one frame later, so the scroller's clock moves on between steps.
                animationHandler.sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    WheelScroller(Context context, WheelScrollListener2 listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
    }

    void setInterpolator(Context context, Interpolator interpolator) {
        // The old scroller is stopped before the new one, built with the given interpolator, takes
        // its place.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /** Scrolls by distance pixels over time ms (0 = default duration). */
    void scroll(int distance, int time) {
        scroller.forceFinished(true);
        // The animation runs from 0 to distance, so lastScrollY starts at 0 to match.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    void stopScrolling() {
        // Only stops the scroller; a pending step then sees it finished and moves on to justify or
        // finish.
        scroller.forceFinished(true);
    }

    boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A new touch halts any fling or snap and drops pending steps;
                // isScrollingPerformed is left as it is, so a drag that takes over does not send
                // onStarted again.
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels: touched at 100.0, a move to 100.6 gives 0 and
                // lastTouchedY stays, and a later move to 101.2 gives 1.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
        }
        // The detector sees every event so it can start a fling; when it does not report ACTION_UP
        // as handled the wheel snaps at once, while a fling snaps only when its animation ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void setNextMessage(int message) {
        // Only one chain of steps runs at a time, so pending steps of either kind are dropped
        // first.
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    private void justify() {
        // onJustify comes first: a scroll the listener starts there posts MESSAGE_SCROLL, which
        // setNextMessage then replaces with MESSAGE_JUSTIFY, so that animation's end finishes the
        // scrolling instead of snapping again.
        listener.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }
}

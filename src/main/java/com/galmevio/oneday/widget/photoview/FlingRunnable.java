/*
 * Drives a fling of a zoomed image. fling turns the image's display rect into scroll coordinates
 * and bounds, then starts the scroller. Each run reads the scroller's new position, moves the
 * supplementary matrix by the change, displays it, and reposts itself on the next animation frame.
 * cancelFling stops the scroller, which makes the next run return without reposting.
 */
package com.galmevio.oneday.widget.photoview;

import android.graphics.RectF;

import com.galmevio.oneday.widget.photoview.scroller.BaseScroller;

/**
 * Moves a zoomed image on after a fling until the scroller stops or the image edge is reached.
 */
class FlingRunnable implements Runnable {

    final PhotoViewAttacher attacher;
    private final BaseScroller scroller;
    private int currentX;
    private int currentY;

    FlingRunnable(PhotoViewAttacher attacher) {
        this.attacher = attacher;
        this.scroller = BaseScroller.getScroller(attacher.imageView.getContext());
    }

    void cancelFling() {
        scroller.forceFinished(true);
    }

    void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
        final RectF rect = attacher.getDisplayRect();
        if (rect == null) {
            return;
        }
        // The scroll position is the negated left edge. An image whose left edge sits at -100 has
        // scrolled 100 px, within a range of 0 to image width minus view width.
        final int startX = Math.round(-rect.left);
        final int minX, maxX, minY, maxY;
        if (viewWidth < rect.width()) {
            minX = 0;
            maxX = Math.round(rect.width() - viewWidth);
        } else {
            // An image no wider than the view gets a zero-width range, so the fling cannot move it
            // horizontally.
            minX = maxX = startX;
        }
        final int startY = Math.round(-rect.top);
        if (viewHeight < rect.height()) {
            minY = 0;
            maxY = Math.round(rect.height() - viewHeight);
        } else {
            minY = maxY = startY;
        }
        currentX = startX;
        currentY = startY;
        // The scroller is started unless the start already equals the maximum on both axes.
        if (startX != maxX || startY != maxY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }
    }

    @Override
    public void run() {
        // A finished or never-started scroller ends the chain of reposts here.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            final int newX = scroller.getCurrX();
            final int newY = scroller.getCurrY();
            // The scroll offset grows as the image moves left, so the matrix moves by old minus
            // new. A move from 100 to 130 translates by -30.
            attacher.suppMatrix.postTranslate(currentX - newX, currentY - newY);
            attacher.checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            attacher.imageView.postOnAnimation(this);
        }
    }
}

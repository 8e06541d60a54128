/*
 * Runs on every global layout of the view tree it is registered on and rewrites the title's left
 * and right padding. A left instance weighs the left layout's width against the title's current
 * right padding. A right instance weighs the right layout's width against the title's current left
 * padding.
 */
package com.galmevio.oneday.widget.web;

import android.view.ViewTreeObserver;

// Keeps the title centred by giving it the same padding on both sides, the larger of the two
class PaddingSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WebHeaderView header;
    final boolean left;

    PaddingSyncListener(WebHeaderView header, boolean left) {
        this.header = header;
        this.left = left;
    }

    @Override
    public void onGlobalLayout() {
        final int titleLeft = header.titleView.getPaddingLeft();
        final int titleTop = header.titleView.getPaddingTop();
        final int titleRight = header.titleView.getPaddingRight();
        final int titleBottom = header.titleView.getPaddingBottom();
        int padding;
        int w = 0;
        // This reads the field, because the local named left is declared only further down.
        if (left) {
            w = header.leftLayout.getWidth();
            padding = titleRight;
        } else {
            padding = header.rightLayout.getWidth();
            w = titleLeft;
        }
        int left;
        int right;
        // Both sides take the larger value. For example, a left layout 120px wide and a right
        // padding of 80px give 120px on each side; the equal case sets the same value twice.
        if (w > padding) {
            left = w;
            right = w;
        } else if (w < padding) {
            left = padding;
            right = padding;
        } else {
            left = padding;
            right = w;
        }
        header.titleView.setPadding(left, titleTop, right, titleBottom);
    }
}

/*
 * Drives pull-to-refresh from raw touches. When pulling is allowed, down records the start Y, move
 * resizes the header, and up decides whether to refresh.
 */
package com.galmevio.oneday.widget.pullview;

import android.view.MotionEvent;
import android.view.View;

class PullTouchListener implements View.OnTouchListener {

    final PullRecyclerView owner;


    PullTouchListener(PullRecyclerView authorInfoPullRefreshListView) {
        this.owner = authorInfoPullRefreshListView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.canPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    owner.startY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    owner.releaseHeader(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    owner.pullHeader(event);
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event to RecyclerView, so list scrolling continues alongside
        // the pull handling.
        return false;
    }
}

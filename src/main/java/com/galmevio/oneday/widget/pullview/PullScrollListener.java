/*
 * Keeps PullRecyclerView's first visible position current on each scroll. When the scroll state
 * changes, it allows pulling only while the first item after the headers sits at the top.
 */
package com.galmevio.oneday.widget.pullview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class PullScrollListener extends RecyclerView.OnScrollListener {
    final PullRecyclerView owner;

    PullScrollListener(PullRecyclerView recyclerView) {
        this.owner = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Nothing changes while a header is still the first visible item. When the first content
        // item is at the top, pulling is enabled. Further down it is disabled, and the refresh
        // header is pushed back above the top with a negative margin.
        if (owner.firstVisibleItem >= owner.headerItems.size()) {
            if (owner.firstVisibleItem == owner.headerItems.size()) {
                owner.canPull = true;
            } else {
                RecyclerView.LayoutParams headerParams;
                owner.canPull = false;
                headerParams = (android.support.v7.widget.RecyclerView.LayoutParams)
                        owner.getHeaderView(0).getLayoutParams();
                headerParams.width = -1;
                headerParams.height = -2;
                headerParams.setMargins(0, -owner.getHeaderView(0).getMeasuredHeight(), 0, 0);
                owner.getHeaderView(0).setLayoutParams(headerParams);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // GridLayoutManager extends LinearLayoutManager, so both take this branch. Any other
        // layout manager must be a StaggeredGridLayoutManager, or the cast fails.
        if (owner.getLayoutManager() instanceof LinearLayoutManager) {
            owner.firstVisibleItem = ((LinearLayoutManager)
                    owner.getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            // 取第一个可见的位置
            owner.firstVisiblePositions = ((StaggeredGridLayoutManager)
                    owner.getLayoutManager()).findFirstVisibleItemPositions(
                    owner.firstVisiblePositions);
            // The array is passed back in for reuse, and the first span's position stands for the
            // whole grid.
            owner.firstVisibleItem = owner.firstVisiblePositions[0];
        }
    }
}

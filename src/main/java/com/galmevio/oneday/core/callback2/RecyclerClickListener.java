/*
 * Receives the adapter position of a tapped list item.
 */
package com.galmevio.oneday.core.callback2;

/**
 * RecyclerView中item点击回调
 *
 */
public interface RecyclerClickListener {
    void onRecyclerClick(int position);
}

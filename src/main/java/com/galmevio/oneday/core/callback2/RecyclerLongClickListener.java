/*
 * Receives the adapter position of a long-pressed list item.
 */
package com.galmevio.oneday.core.callback2;

/**
 * RecyclerView中item长按回调
 *
 */
public interface RecyclerLongClickListener {
    void onRecyclerLongClick(int position);
}

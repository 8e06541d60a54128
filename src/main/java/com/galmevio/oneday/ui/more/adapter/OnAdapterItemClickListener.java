/*
 * Callback receiving the clicked item and its adapter position.
 */
package com.galmevio.oneday.ui.more.adapter;

public interface OnAdapterItemClickListener<T> {
    void onAdapterItem(T item, int position);
}

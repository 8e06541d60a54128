/*
 * Callback invoked with the parent, the tapped view and the row position.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnProItemClickListener {
    void onProItemClick(ViewGroup parent, View v, int position);
}

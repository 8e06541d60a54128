/*
 * Handles a replace-button tap in ProDescAdapter. It first notifies the adapter's
 * proItemClickListener with the parent group, the button and the position, and only then stores
 * the position, so getClickedPosition still returns the earlier value during the callback.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;
import android.view.ViewGroup;

class ProDescClickListener implements View.OnClickListener {

    final ProDescAdapter adapter;
    final ViewGroup group;
    final int position;

    ProDescClickListener(ProDescAdapter adapter, ViewGroup group, int position) {
        this.adapter = adapter;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.proItemClickListener != null) {
            adapter.proItemClickListener.onProItemClick(group, v, position);
        }
        adapter.clickedPosition = position;
    }
}

/*
 * Click handler fixed to one row position. It reads the adapter's itemClickListener at click time
 * and drops the click when none is set.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final InsSummaryAdapter adapter;

    ItemClickListener(InsSummaryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onInsItemClick(view, position);
        }
    }
}

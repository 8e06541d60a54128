/*
 * Click listener tied to one adapter position, which is captured at construction. On click it
 * forwards that position to the adapter's clickListener, but only when one is set.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

class ItemClickHandler2 implements View.OnClickListener {

    final QuoteRecordAdapter adapter;
    final int position;

    ItemClickHandler2(QuoteRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onRecyclerClick(position);
        }
    }
}

/*
 * Click listener that stores a QuoteRecordAdapter and a fixed row position. On click it reports
 * that stored position to the adapter's clickListener, and does nothing when no listener is set.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {

    final QuoteRecordAdapter adapter;
    final int position;

    ItemClickListener2(QuoteRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onRecyclerClick(this.position);
        }
    }
}

/*
 * Long-click listener tied to one adapter position. It reports the position to the adapter's
 * longClickListener and returns true to consume the event, or returns false when no listener is
 * set.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

class ItemLongClickHandler implements View.OnLongClickListener {

    final QuoteRecordAdapter adapter;
    final int position;

    ItemLongClickHandler(QuoteRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onRecyclerLongClick(position);
            return true;
        }
        return false;
    }
}

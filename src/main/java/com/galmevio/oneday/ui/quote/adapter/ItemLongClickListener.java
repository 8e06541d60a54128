/*
 * Long-click listener holding a fixed row position. It hands the position to the adapter's
 * longClickListener and returns true, or returns false so the event is not consumed when no
 * listener is registered.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final QuoteRecordAdapter adapter;
    final int position;

    ItemLongClickListener(QuoteRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.adapter.longClickListener != null) {
            this.adapter.longClickListener.onRecyclerLongClick(this.position);
            return true;
        }
        return false;
    }
}

/*
 * Forwards a click on a bound menu row to the adapter's listener, passing the row's item and the
 * position stored in the view's tag.
 */
package com.galmevio.oneday.ui.more.adapter;

import android.view.View;

import com.galmevio.oneday.ui.more.model.MenuItem2;

class ItemClickListener implements View.OnClickListener {

    final MoreAdapter adapter;

    final MenuItem2 item;

    ItemClickListener(MoreAdapter adapter, MenuItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        // Reads the position that MoreAdapter.onBindViewHolder stored in this view's tag.
        final int position = (int) v.getTag();
        if (adapter.clickListener != null) {
            adapter.clickListener.onAdapterItem(item, position);
        }
    }
}

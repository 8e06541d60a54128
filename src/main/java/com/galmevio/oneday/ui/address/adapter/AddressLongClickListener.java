/*
 * Forwards a long press on an address row to the adapter's long-click callback, if one is set,
 * with the position captured at bind time.
 */
package com.galmevio.oneday.ui.address.adapter;

import android.view.View;

class AddressLongClickListener implements View.OnLongClickListener {
    final AddressAdapter adapter;
    final int position;

    AddressLongClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onRecyclerLongClick(position);
        }
        return true;
    }
}

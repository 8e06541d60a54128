/*
 * Toggles the item container of one InsDetailViewHolder between folded and shown. The state is the
 * adapter's shared insItemsVisible flag, so each click reads it, switches the label between unfold
 * and pack_up, sets GONE or VISIBLE, and flips the flag.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.view.View;

import com.galmevio.oneday.R;

class UnfoldClickListener implements View.OnClickListener {
    final InsDetailViewHolder holder;
    final InsSummaryAdapter adapter;

    UnfoldClickListener(InsSummaryAdapter adapter, InsDetailViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.insItemsVisible) {
            holder.unfoldView.setText(R.string.unfold);
            holder.layoutContainer.setVisibility(View.GONE);
            adapter.insItemsVisible = false;
        } else {
            holder.unfoldView.setText(R.string.pack_up);
            holder.layoutContainer.setVisibility(View.VISIBLE);
            adapter.insItemsVisible = true;
        }
    }
}

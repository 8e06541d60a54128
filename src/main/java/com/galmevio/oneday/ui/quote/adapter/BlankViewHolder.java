/*
 * RecyclerView holder for a row that binds no child views and only keeps a reference to its owning
 * QuoteRecordAdapter.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BlankViewHolder extends RecyclerView.ViewHolder {

    final QuoteRecordAdapter adapter;

    public BlankViewHolder(QuoteRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

/*
 * RecyclerView holder for a section title row. It caches only the title text view, which is looked
 * up once in the constructor.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    final QuoteRecordAdapter adapter;

    TextView titleView;

    public TitleViewHolder(QuoteRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.quote_record_n_title_view);
    }
}

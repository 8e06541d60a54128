/*
 * RecyclerView holder for a quote record row carrying a description. The constructor looks up the
 * plate, product, status, description and time views once. It shares the quote_record_n view IDs
 * with the other record holders, so their layouts must define these IDs.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class RecordStatusViewHolder extends RecyclerView.ViewHolder {

    final QuoteRecordAdapter adapter;

    TextView plateNoView;
    TextView proNameView;
    TextView statusView;
    TextView descView;
    TextView timeView;

    public RecordStatusViewHolder(QuoteRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        plateNoView = (TextView) itemView.findViewById(R.id.quote_record_n_plate_no_view);
        proNameView = (TextView) itemView.findViewById(R.id.quote_record_n_pro_name_view);
        statusView = (TextView) itemView.findViewById(R.id.quote_record_n_status_view);
        descView = (TextView) itemView.findViewById(R.id.quote_record_n_desc_view);
        timeView = (TextView) itemView.findViewById(R.id.quote_record_n_time_view);
    }
}

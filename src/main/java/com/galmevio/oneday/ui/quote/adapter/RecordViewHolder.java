/*
 * RecyclerView holder for the plainest quote record row, caching the plate, product, status and
 * time views in the constructor. Its view IDs are the same quote_record_n IDs used by the other
 * record holders.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class RecordViewHolder extends RecyclerView.ViewHolder {

    final QuoteRecordAdapter adapter;

    TextView plateNoView;
    TextView proNameView;
    TextView statusView;
    TextView timeView;

    public RecordViewHolder(QuoteRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        plateNoView = (TextView) itemView.findViewById(R.id.quote_record_n_plate_no_view);
        proNameView = (TextView) itemView.findViewById(R.id.quote_record_n_pro_name_view);
        statusView = (TextView) itemView.findViewById(R.id.quote_record_n_status_view);
        timeView = (TextView) itemView.findViewById(R.id.quote_record_n_time_view);
    }
}

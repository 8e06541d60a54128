/*
 * RecyclerView holder for a quote record row with a buy action. The constructor looks up the
 * plate, product, status, buy and time views once, so the views are ready when QuoteRecordAdapter
 * binds. It reuses the quote_record_n view IDs that the other record holders also use.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class RecordBuyViewHolder extends RecyclerView.ViewHolder {

    final QuoteRecordAdapter adapter;

    TextView plateNoView;
    TextView proNameView;
    TextView statusView;
    TextView buyView;
    TextView timeView;

    public RecordBuyViewHolder(QuoteRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        plateNoView = (TextView) itemView.findViewById(R.id.quote_record_n_plate_no_view);
        proNameView = (TextView) itemView.findViewById(R.id.quote_record_n_pro_name_view);
        statusView = (TextView) itemView.findViewById(R.id.quote_record_n_status_view);
        buyView = (TextView) itemView.findViewById(R.id.quote_record_n_buy_view);
        timeView = (TextView) itemView.findViewById(R.id.quote_record_n_time_view);
    }
}

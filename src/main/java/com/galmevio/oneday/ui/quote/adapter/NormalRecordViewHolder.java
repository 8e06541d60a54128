/*
 * RecyclerView holder for a normal quote record row. The constructor looks up the plate, payoff,
 * company, product, cashback and invoice text views once, so that binding code can set them
 * without repeated lookups.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class NormalRecordViewHolder extends RecyclerView.ViewHolder {

    final QuoteRecordAdapter adapter;

    TextView payOffView;
    TextView plateNoView;
    TextView compNameView;
    TextView proNameView;
    TextView cashBackView;
    TextView invoiceView;

    public NormalRecordViewHolder(QuoteRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each ID must exist in the inflated row layout, otherwise findViewById returns null and
        // the field stays null.
        plateNoView = (TextView) itemView.findViewById(R.id.quote_record_n_plate_no_view);
        payOffView = (TextView) itemView.findViewById(R.id.quote_record_n_pay_off_view);
        compNameView = (TextView) itemView.findViewById(R.id.quote_record_n_comp_name_view);
        proNameView = (TextView) itemView.findViewById(R.id.quote_record_n_pro_name_view);
        cashBackView = (TextView) itemView.findViewById(R.id.quote_record_n_cash_back_view);
        invoiceView = (TextView) itemView.findViewById(R.id.quote_record_n_invoice_view);
    }
}

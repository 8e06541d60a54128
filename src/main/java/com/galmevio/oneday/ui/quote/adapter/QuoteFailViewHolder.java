package com.galmevio.oneday.ui.quote.adapter;

import android.widget.TextView;

/**
 * Row views of a failed quote: plate number, product name, time and error text.
 */
class QuoteFailViewHolder {
    TextView plateNoView;
    TextView proNameView;
    TextView timeView;
    TextView errorView;
}

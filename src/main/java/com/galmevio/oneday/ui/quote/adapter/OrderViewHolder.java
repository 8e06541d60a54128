/*
 * Caches one order row's text views and pay button so that recycled rows skip findViewById.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;
import android.widget.TextView;

class OrderViewHolder {
    TextView proNameView;
    TextView compNameView;
    TextView plateNoView;
    TextView cashBackView;
    TextView paidView;
    View payButton;
}

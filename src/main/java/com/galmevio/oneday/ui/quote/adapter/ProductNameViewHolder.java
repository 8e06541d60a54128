/*
 * Holds the single name text view of one product tab, looked up once from the inflated layout and
 * colored by ProductNameAdapter according to the selection.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class ProductNameViewHolder extends RecyclerView.ViewHolder {
    final ProductNameAdapter adapter;
    TextView nameView;

    public ProductNameViewHolder(ProductNameAdapter productNameAdapter, View convertView) {
        super(convertView);
        this.adapter = productNameAdapter;
        nameView = (TextView) convertView.findViewById(R.id.quote_pro_name_view);
    }
}

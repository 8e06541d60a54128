/*
 * Holds one insurance-kind row's views, looked up once from whichever of the three row layouts
 * InsItemAdapter inflated. Binding uses every field, so each id must exist in all three layouts.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class InsItemViewHolder extends RecyclerView.ViewHolder {
    final InsItemAdapter adapter;
    TextView nameView;
    TextView descView;
    TextView nonDeductibleView;
    /**
     * The amount view's parent serves as the row's selection click target.
     */
    TextView amountView;
    ImageView arrowView;

    public InsItemViewHolder(InsItemAdapter adapter, View convertView) {
        super(convertView);
        this.adapter = adapter;
        nameView = (TextView) convertView.findViewById(R.id.ins_item_name_view);
        descView = (TextView) convertView.findViewById(R.id.ins_item_desc_view);
        nonDeductibleView = (TextView) convertView.findViewById(R.id.ins_item_non_deductible_view);
        amountView = (TextView) convertView.findViewById(R.id.ins_item_amount_view);
        arrowView = (ImageView) convertView.findViewById(R.id.ins_item_arrow_view);
    }
}

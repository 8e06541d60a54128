/*
 * Holds the title text view for InsItemAdapter's two group title rows; bindTitle picks the text by
 * position.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class InsItemTitleViewHolder extends RecyclerView.ViewHolder {
    final InsItemAdapter adapter;
    TextView titleView;

    public InsItemTitleViewHolder(InsItemAdapter adapter, View convertView) {
        super(convertView);
        this.adapter = adapter;
        titleView = (TextView) convertView.findViewById(R.id.quote_ins_item_title_view);
    }
}

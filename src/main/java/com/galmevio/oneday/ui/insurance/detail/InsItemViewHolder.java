/*
 * Holds name and price views of one insurance item row, view type 8; bindInsItemHolder fills them
 * and gives the last item a rounded-bottom background.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 险种条目
 */
class InsItemViewHolder extends RecyclerView.ViewHolder {
    final InsDetailAdapter adapter;
    public TextView nameView;
    public TextView priceView;

    public InsItemViewHolder(InsDetailAdapter adapter, View view){
        super(view);
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.ins_detail_name_tv);
        priceView = (TextView) view.findViewById(R.id.ins_detail_price_tv);
    }
}

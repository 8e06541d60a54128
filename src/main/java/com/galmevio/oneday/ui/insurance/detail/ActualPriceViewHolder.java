/*
 * Holds the two text views of the payable-price row, view type 0, which
 * InsDetailAdapter.bindActualHolder fills with the amount to pay and the daily profit line.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 实付金额与每日收益
 */
class ActualPriceViewHolder extends RecyclerView.ViewHolder {
    final InsDetailAdapter adapter;
    public TextView actualPriceView;
    public TextView everydayProfitView;

    public ActualPriceViewHolder(InsDetailAdapter adapter, View view){
        super(view);
        this.adapter = adapter;
        actualPriceView = (TextView) view.findViewById(R.id.ins_detail_actual_price_tv);
        everydayProfitView = (TextView) view.findViewById(R.id.ins_detail_everyday_profit_tv);
    }
}

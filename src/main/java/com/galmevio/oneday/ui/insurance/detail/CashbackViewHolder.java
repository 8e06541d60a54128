/*
 * Holds the cash-back row's text view, view type 5, which the adapter creates only when the
 * quote's discount is nonzero and fills with the discount after a minus.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 返现
 */
class CashbackViewHolder extends RecyclerView.ViewHolder {
    final InsDetailAdapter adapter;
    public TextView cashbackView;

    public CashbackViewHolder(InsDetailAdapter adapter, View view){
        super(view);
        this.adapter = adapter;
        cashbackView = (TextView) view.findViewById(R.id.ins_detail_cashback_tv);
    }
}

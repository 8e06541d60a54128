/*
 * Holds the compulsory-premium row views, view type 2; bindAutoPremiumHolder writes the amount or
 * the not-bought text and hides the date view when ciChecked is off or a date is 0.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 交强险信息
 */
class AutoPremiumViewHolder extends RecyclerView.ViewHolder {
    final InsDetailAdapter adapter;
    public TextView autoPremiumView;
    public TextView premiumDateView;

    public AutoPremiumViewHolder(InsDetailAdapter adapter, View view){
        super(view);
        this.adapter = adapter;
        autoPremiumView = (TextView) view.findViewById(R.id.ins_detail_auto_ins_premium_tv);
        premiumDateView = (TextView) view.findViewById(R.id.ins_detail_auto_premium_date_tv);
    }
}

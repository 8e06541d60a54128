/*
 * Holds the commercial-premium row views, view type 1; bindBusPremiumHolder shows the premium with
 * a plus sign and shows the date view only when both dates are nonzero.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 商业险信息
 */
class BusPremiumViewHolder extends RecyclerView.ViewHolder {
    final InsDetailAdapter adapter;
    public TextView busPremiumView;
    public TextView busPremiumDateView;

    public BusPremiumViewHolder(InsDetailAdapter adapter, View view){
        super(view);
        this.adapter = adapter;
        busPremiumView = (TextView) view.findViewById(R.id.ins_detail_bus_premium_tv);
        busPremiumDateView = (TextView) view.findViewById(R.id.ins_detail_bus_premium_date_tv);
    }
}

/*
 * Holds the description view of one coupon slot; the type argument chooses which view id to look
 * up, so it must match the layout the adapter inflated.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 优惠券
 */
class CouponViewHolder extends RecyclerView.ViewHolder {
    final InsDetailAdapter adapter;
    public TextView couponDescView;

    public CouponViewHolder(InsDetailAdapter adapter, View view, int type){
        super(view);
        this.adapter = adapter;
        // Type 0 goes with the main coupon layout used for the first slot (view type 3); any other
        // value goes with the overlay layout of view type 4.
        if(type == 0){
            couponDescView = (TextView) view.findViewById(R.id.ins_detail_coupon_main_desc_tv);
        }else{
            couponDescView = (TextView) view.findViewById(R.id.ins_detail_coupon_overlay_desc_tv);
        }
    }
}

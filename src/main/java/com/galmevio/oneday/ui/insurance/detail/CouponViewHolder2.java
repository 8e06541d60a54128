/*
 * Caches the views of one coupon-and-price row for a RecyclerView adapter: the coupon and overlay
 * coupon descriptions, cashback, favorable amount, actual price and invoice texts, plus the coupon
 * block itself. Every lookup runs once in the constructor, so binding never searches the tree
 * again.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class CouponViewHolder2 extends RecyclerView.ViewHolder {
    public TextView couponDescView;

    public TextView couponOverlayDescView;

    public TextView cashbackDescView;
    public TextView favorableView;
    public TextView actualPriceView;

    public TextView invoiceView;
    /**
     * Typed as a plain View because it is the container block, not a text to set.
     */
    public View couponLayout;

    public CouponViewHolder2(View itemView) {
        super(itemView);
        couponDescView = (TextView) itemView.findViewById(R.id.ins_detail_coupon_desc_view);
        couponOverlayDescView = (TextView) itemView.findViewById(R.id.ins_detail_coupon_overlay_desc_view);
        cashbackDescView = (TextView) itemView.findViewById(R.id.ins_detail_cashback_desc_view);
        invoiceView = (TextView) itemView.findViewById(R.id.ins_detail_invoice_view);
        favorableView = (TextView) itemView.findViewById(R.id.ins_detail_favorable_view);
        actualPriceView = (TextView) itemView.findViewById(R.id.ins_detail_actual_price_view);
        couponLayout = itemView.findViewById(R.id.ins_detail_coupon_layout);
    }
}

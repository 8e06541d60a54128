/*
 * Caches a quote detail row's views. QuoteDetailAdapter toggles the cashback pair and the coupon
 * pair together.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class QuoteDetailViewHolder {
    TextView compNameView;
    TextView compDescView;
    TextView premiumView;

    TextView cashBackView;
    ImageView cashBackIconView;

    TextView dayProfitView;

    TextView couponView;
    ImageView couponIconView;

    TextView enjoyView;

    ImageView invalidIconView;
}

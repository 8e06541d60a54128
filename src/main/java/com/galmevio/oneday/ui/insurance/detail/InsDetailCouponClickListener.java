/*
 * Forwards a click on a coupon slot to the adapter's itemClickListener with index 2, read at click
 * time and skipped while null.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.view.View;

/**
 * 优惠券条目点击
 */
class InsDetailCouponClickListener implements View.OnClickListener {
    final InsDetailAdapter adapter;

    InsDetailCouponClickListener(InsDetailAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view){
        if(adapter.itemClickListener != null){
            adapter.itemClickListener.onInsItemClick(view, 2);
        }
    }
}

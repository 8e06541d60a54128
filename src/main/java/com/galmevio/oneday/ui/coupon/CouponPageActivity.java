/*
 * Shows a coupon web page inside the shared web activity, with the coupon string as its title.
 * Callers start it with a plain URL or with quote details. When the URL is exactly the
 * coupon-choose page, initUrl appends the encrypted quote task id, the isCiChecked flag and one
 * selectedCoupon parameter per coupon in the passed group. On each resume it clears the coupon
 * red-point preference and notifies main observers so the red point is redrawn.
 */
package com.galmevio.oneday.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.WebActivity2;
import com.galmevio.oneday.bean.CouponGroupModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;

public class CouponPageActivity extends WebActivity2 {

    /**
     * Both starters use request code 11.
     */
    public static void startActivity(Activity context, String url) {
        Intent intent = new Intent(context, CouponPageActivity.class);
        intent.putExtra("url", url);
        context.startActivityForResult(intent, 11);
    }

    public static void startActivityForResult(Activity context, String url,
                                              String quoteTaskId, boolean isCiChecked, CouponGroupModel bizCoupon) {
        Intent intent = new Intent(context, CouponPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("quoteTaskId", quoteTaskId);
        intent.putExtra("isCiChecked", isCiChecked);
        intent.putExtra("coupon", bizCoupon);
        context.startActivityForResult(intent, 11);
    }

    @Override
    public String initUrl() {
        String url = getIntent().getStringExtra("url");
        // Only an exact match gets parameters. Any other URL, including one that already has a
        // query, loads unchanged.
        return "https://page.insurance.example/web/app/coupon/choose".equals(url) ? appendCouponParams(url) : url;
    }

    private String appendCouponParams(String url) {
        // isCiChecked defaults to true when the extra is missing, and the quote task id is
        // encrypted and encoded before it goes into the query.
        url = StringUtils.concat(url, "?quoteTaskId=",
                AppUtils.encryptAndEncode(getIntent().getStringExtra("quoteTaskId"), "YOUR_ENCRYPT_KEY"),
                "&isCiChecked=", getIntent().getBooleanExtra("isCiChecked", true));
        CouponGroupModel bizCoupon = (CouponGroupModel) getIntent().getSerializableExtra("coupon");
        // A missing group or coupon list adds no selectedCoupon parameters. Two coupons, for
        // example, append &selectedCoupon= twice, once per id.
        if (bizCoupon != null && bizCoupon.getCoupons() != null) {
            for (NewCouponModel newCoupon : bizCoupon.getCoupons()) {
                url = StringUtils.concat(url, "&selectedCoupon=", newCoupon.getCouponId());
            }
        }
        return url;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText(getString(R.string.coupon));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceStore.setUIRedPoint("coupon_red_point", false);
        MainObservable.getInstance().update(MainObserverModel.RED_POINT);
    }
}

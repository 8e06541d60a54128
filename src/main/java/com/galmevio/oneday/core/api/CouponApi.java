/*
 * Wraps the coupon endpoints. Register-coupon creation and code redemption are token POSTs, while
 * the code lookup and the two high-price coupon queries are token GETs. None of these calls is
 * guarded by shouldRequest, so every repeated call sends its own request.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class CouponApi extends BaseApi {
    public CouponApi(NetContentCallback view) {
        super(view);
    }

    /**
     * Uses the couponNs path prefix, unlike exchangeCoupon and getCouponCode, which share the
     * coupons prefix.
     */
    public void createRegisterCoupon(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doPostWithAccessToken("https://api.insure.example/v1/couponNs/create/register", accessToken, params);
    }

    public void exchangeCoupon(String accessToken, String userId, String couponCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("couponCode", couponCode);
        requester.doPostWithAccessToken("https://api.insure.example/v1/coupons/create", accessToken, params);
    }

    public void getCouponCode(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/coupons/code", accessToken, params);
    }

    public void getHighPriceCoupon(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/couponNs/maybe_high_price", accessToken, params);
    }

    /**
     * Narrows getHighPriceCoupon to a single quoteTaskId and adds isCiChecked to the query map as
     * a Boolean. A null quoteTaskId is still put in.
     */
    public void getHighPriceCouponForQuoteTask(String accessToken, String userId, String quoteTaskId, boolean isCiChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("quoteTaskId", quoteTaskId);
        params.put("isCiChecked", isCiChecked);
        requester.doGetWithAccessToken("https://api.insure.example/v1/couponNs/high_price", accessToken, params);
    }
}

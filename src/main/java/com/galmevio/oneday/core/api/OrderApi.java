/*
 * Wraps the order flow: an identity pre-check for owner and insurant, order creation from a quote
 * task with optional coupons, payment confirmation, and order detail, list and delete. Every call
 * attaches the access token, and none is guarded by shouldRequest.
 */
package com.galmevio.oneday.core.api;

import android.text.TextUtils;

import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.bean.PayModel;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderApi extends BaseApi {
    public OrderApi(NetContentCallback view) {
        super(view);
    }

    /**
     * Posts the same identity fields that createOrder sends, but without quoteTaskId or coupons.
     */
    public void checkBeforeCreateOrder(String accessToken, String userId, String owner, String ownerIdCard, String insurant, String insurantIdCard) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("insurant", insurant);
        params.put("insurantIdCard", insurantIdCard);
        params.put("owner", owner);
        params.put("ownerIdCard", ownerIdCard);
        requester.doPostWithAccessToken("https://api.insure.example/v1/orders/create/check", accessToken, params);
    }

    public void confirmPay(String accessToken, String userId, String orderId, List<PayModel> payDetails, double payFee, String addressId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", orderId);
        // payDetails goes in as the List itself and payFee as a double, so converting them into
        // request data is left to the requester.
        params.put("payDetails", payDetails);
        params.put("payFee", payFee);
        if (!TextUtils.isEmpty(addressId))
            params.put("addressId", addressId);
        requester.doPostWithAccessToken("https://api.insure.example/v1/payment/pay", accessToken, params);
    }

    public void createOrder(String accessToken, String userId, String quoteTaskId, String insurant, String insurantIdCard
            , String owner, String ownerIdCard, boolean isCheckTaxAndCI, List<NewCouponModel> coupons) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("quoteTaskId", quoteTaskId);
        params.put("insurant", insurant);
        params.put("insurantIdCard", insurantIdCard);
        params.put("owner", owner);
        params.put("ownerIdCard", ownerIdCard);
        params.put("isCheckTaxAndCI", isCheckTaxAndCI);
        // Only coupon ids are sent. For example, a list of two coupons becomes a two-element
        // String array of their ids in list order, while a null or empty list leaves couponIds out
        // entirely.
        if (coupons != null && coupons.size() > 0) {
            String[] couponIds = new String[coupons.size()];
            for (int i = 0; i < couponIds.length; i++) {
                couponIds[i] = coupons.get(i).getCouponId();
            }
            params.put("couponIds", couponIds);
        }
        requester.doPostWithAccessToken("https://api.insure.example/v1/orders/create", accessToken, params);
    }

    /**
     * Sends userId together with orderId, whereas getOrderDetail identifies the order by orderId
     * alone.
     */
    public void deleteOrder(String accessToken, String userId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", orderId);
        requester.doPostWithAccessToken("https://api.insure.example/v1/orders/delete", accessToken, params);
    }

    public void getOrderDetail(String accessToken, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/orders/show", accessToken, params);
    }

    public void getOrderList(String accessToken, String userId, int offset, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // -1 means "not set" for both offset and limit, so getOrderList(token, id, -1, -1) sends
        // only userId; 0 is sent as a real value.
        if (offset != -1)
            params.put("offset", offset);
        if (limit != -1)
            params.put("limit", limit);
        requester.doGetWithAccessToken("https://api.insure.example/v1/orders/list", accessToken, params);
    }
}

package com.galmevio.oneday.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.CouponApi;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Prior records for the order, pay and wallet tests, made through the app's own API classes. */
public final class OrderFlow {

    public static final String ID_CARD = "440301199001011234";

    private OrderFlow() {
    }

    /** Sends one request through an app API class and returns the reply's result. */
    public static JSONObject call(Consumer<NetContentCallback> request) {
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        request.accept(callback);
        assertTrue(AppRun.until(() -> !replies.isEmpty(), 15000));
        Reference.reachabilityFence(callback);
        assertEquals(replies.get(0).errorMessage, Integer.valueOf(1), replies.get(0).status);
        return (JSONObject) JSON.toJSON(replies.get(0).result);
    }

    /**
     * Adds the vehicle, quotes compulsory and third-party cover for it and orders the quote of
     * company IC01 (which has a shop in the plate's region); returns the order id.
     */
    public static String placeOrder(UserModel user, String plateNo) {
        return placeOrder(user, plateNo, false);
    }

    /** The same, with the best coupon the server offers for the quote when useCoupon is set. */
    public static String placeOrder(UserModel user, String plateNo, boolean useCoupon) {
        String token = user.getAccessToken();
        String userId = user.getUserId();
        String vehicleId = call(cb -> new VehicleApi(cb).vehicleCreate(token, userId, "张三", plateNo, "5"))
                .getString("vehicleId");
        List<InsItemKind> kinds = Arrays.asList(new InsItemKind("0102001"), new InsItemKind("0101002"));
        String quoteId = call(cb -> new QuoteApi(cb).createCustomProQuote(token, userId, vehicleId, null, kinds))
                .getString("quoteId");
        String taskId = null;
        for (Object t : call(cb -> new QuoteApi(cb).getQuoteDetail(token, quoteId)).getJSONArray("quoteTasks")) {
            if ("IC01".equals(((JSONObject) t).getJSONObject("insCompany").getString("insCompanyId"))) {
                taskId = ((JSONObject) t).getString("quoteTaskId");
            }
        }
        String task = taskId;
        List<NewCouponModel> coupons = !useCoupon ? null : JSON.parseArray(call(cb -> new CouponApi(cb)
                .getHighPriceCouponForQuoteTask(token, userId, task, true)).getString("coupons"), NewCouponModel.class);
        return call(cb -> new OrderApi(cb).createOrder(token, userId, task, "张三", ID_CARD, "张三", ID_CARD, true, coupons))
                .getString("orderId");
    }
}

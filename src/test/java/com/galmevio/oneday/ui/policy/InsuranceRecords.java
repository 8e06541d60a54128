package com.galmevio.oneday.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.PayModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * The records a test needs before a screen opens (password, vehicle, quote, order, paid policy),
 * made through the app's own APIs with the values its screens send. Shared by the qting, insurance
 * and policy tests.
 */
public final class InsuranceRecords {

    public static final String OWNER = "张伟";
    public static final String OWNER_ID_CARD = "440301199001011234";

    private InsuranceRecords() {
    }

    /** Sends one request and waits for its successful reply. */
    static NetReturnModel call(Function<NetContentCallback, Runnable> request) {
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        request.apply(callback).run();
        assertTrue(AppRun.until(() -> !replies.isEmpty(), 15000));
        assertEquals(replies.get(0).url + " " + replies.get(0).errorMessage, Integer.valueOf(1), replies.get(0).status);
        return replies.get(0);
    }

    /** Sets the login password the way the forgotten-password screen does. */
    public static void password(String mobile, String password) {
        call(cb -> () -> new VerifyCodeApi(cb).getVCode(mobile, "forget"));
        String code = AppRun.backend().lastSmsCode(mobile);
        call(cb -> () -> new AccountApi(cb).forgetPsd(mobile, password, code));
    }

    /** Adds a vehicle of OWNER; returns its id. */
    public static String vehicle(UserModel user, String plateNo) {
        NetReturnModel r = call(cb -> () -> new VehicleApi(cb).vehicleCreate(user.getAccessToken(), user.getUserId(),
                OWNER, plateNo, "5"));
        return JsonUtils.parseObject(r.result, JSONObject.class).getString("vehicleId");
    }

    /** Quotes compulsory, third party (1,000,000) and damage for the vehicle; returns the first company's quote task. */
    public static JSONObject quoteTask(UserModel user, String vehicleId) {
        return quoteTask(user, vehicleId, kind("0102001", "12.2万"), kind("0101002", "100万"), kind("0101001", "按新车购置价"));
    }

    /** Quotes these kinds for the vehicle; returns the first company's quote task. */
    public static JSONObject quoteTask(UserModel user, String vehicleId, InsItemKind... chosen) {
        List<InsItemKind> kinds = Arrays.asList(chosen);
        NetReturnModel created = call(cb -> () -> new QuoteApi(cb).createCustomProQuote(user.getAccessToken(),
                user.getUserId(), vehicleId, null, kinds));
        String quoteId = JsonUtils.parseObject(created.result, JSONObject.class).getString("quoteId");
        NetReturnModel quote = call(cb -> () -> new QuoteApi(cb).getQuoteDetail(user.getAccessToken(), quoteId));
        return JsonUtils.parseObject(quote.result, JSONObject.class).getJSONArray("quoteTasks").getJSONObject(0);
    }

    public static InsItemKind kind(String id, String amount) {
        InsItemKind k = new InsItemKind();
        k.setInsItemKindId(id);
        k.setInsAmount(amount);
        k.setNonDeductible(Boolean.TRUE);
        return k;
    }

    /** Orders the quote task for OWNER with compulsory and pays it online, which makes the policy; returns the order. */
    public static JSONObject paidOrder(UserModel user, String quoteTaskId) {
        NetReturnModel created = call(cb -> () -> new OrderApi(cb).createOrder(user.getAccessToken(), user.getUserId(),
                quoteTaskId, OWNER, OWNER_ID_CARD, OWNER, OWNER_ID_CARD, true, null));
        JSONObject order = JsonUtils.parseObject(created.result, JSONObject.class);
        PayModel pay = new PayModel();
        pay.setPayType(1);
        pay.setPayFee(order.getDouble("payFee"));
        NetReturnModel paid = call(cb -> () -> new OrderApi(cb).confirmPay(user.getAccessToken(), user.getUserId(),
                order.getString("orderId"), Arrays.asList(pay), order.getDoubleValue("payFee"), null));
        return JsonUtils.parseObject(paid.result, JSONObject.class);
    }
}

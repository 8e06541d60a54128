/*
 * Wraps the quote and insurance-product endpoints. Each method builds a fresh parameter map and
 * passes it, with the access token, to the requester's GET or POST call. Results come back through
 * the requester, not as return values. Only the two quote-creation methods and updateDayProfit are
 * gated by shouldRequest, and both creation methods check the same URL. Optional arguments are
 * left out of the map when absent, instead of being sent as null.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quote API wrapper.
 */
public class QuoteApi extends BaseApi {

    public QuoteApi(NetContentCallback requester) {
        super(requester);
    }

    public void getQuotePro(String accessToken, String regionId) {
        String url = "https://api.app.example/v1/ins_products/list/recommend";
        Map<String, Object> data = new HashMap<>();
        data.put("regionId", regionId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void getQuoteDetail(String accessToken, String quoteId) {
        String url = "https://api.app.example/v1/quotes/show";
        Map<String, Object> data = new HashMap<>();
        data.put("quoteId", quoteId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void deleteQuoteRecord(String accessToken, String quoteId) {
        String url = "https://api.app.example/v1/quotes/delete";
        Map<String, Object> data = new HashMap<>();
        data.put("quoteId", quoteId);
        // Deletion is sent as a POST, while the lookup calls in this class use GET.
        requester.doPostWithAccessToken(url, accessToken, data);
    }

    public void getQuoteRecordDetail(String accessToken, String quoteTaskId) {
        String url = "https://api.app.example/v1/quotes/show/detail";
        Map<String, Object> data = new HashMap<>();
        data.put("quoteTaskId", quoteTaskId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void getCompanyInfo(String accessToken, String regionId) {
        String url = "https://api.app.example/v1/ins_companies/main";
        Map<String, Object> data = new HashMap<>();
        data.put("regionId", regionId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void createProQuote(String accessToken, String userId, String insProductId, String insProductName,
                               String regionId, String vehicleId, List<InsItemKind> insItemKinds) {
        String url = "https://api.app.example/v1/quotes/create/new";
        if (shouldRequest(url)) {
            Map<String, Object> data = new HashMap<>();
            data.put("userId", userId);
            // A null product id or name leaves the key out entirely, so the request carries no
            // such field.
            if (insProductId != null) {
                data.put("insProductId", insProductId);
            }
            if (insProductName != null) {
                data.put("insProductName", insProductName);
            }
            data.put("vehicleId", vehicleId);
            data.put("regionId", regionId);
            // The list goes into the map as an object, and how it is encoded is left to the
            // requester.
            data.put("insItemKinds", insItemKinds);
            requester.doPostWithAccessToken(url, accessToken, data);
        }
    }

    public void getInsItemKinds(String accessToken, String regionId) {
        String url = "https://api.app.example/v1/ins_item_kind/list";
        Map<String, Object> data = new HashMap<>();
        data.put("regionId", regionId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void getQuoteAndNoPaidOrderList(String accessToken, String userId) {
        String url = "https://api.app.example/v1/quotes/listandorderList";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void getQuoteAndOrderForVehicleId(String accessToken, String vehicleId,
                                             Integer quoteStatus, Integer orderStatus) {
        String url = "https://api.app.example/v1/vehicles/quotes_orders/list";
        Map<String, Object> data = new HashMap<>();
        data.put("vehicleId", vehicleId);
        // Status filters are sent only when given. For example, quoteStatus null and orderStatus 2
        // produce a map with just vehicleId and orderStatus.
        if (quoteStatus != null) {
            data.put("quoteStatus", quoteStatus);
        }
        if (orderStatus != null) {
            data.put("orderStatus", orderStatus);
        }
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void createCustomProQuote(String accessToken, String userId, String vehicleId, String regionId,
                                     List<InsItemKind> insItemKinds) {
        // This hits the same endpoint as createProQuote without the product keys. It behaves like
        // createProQuote called with a null insProductId and a null insProductName.
        String url = "https://api.app.example/v1/quotes/create/new";
        if (shouldRequest(url)) {
            Map<String, Object> data = new HashMap<>();
            data.put("userId", userId);
            data.put("vehicleId", vehicleId);
            data.put("regionId", regionId);
            data.put("insItemKinds", insItemKinds);
            requester.doPostWithAccessToken(url, accessToken, data);
        }
    }

    /**
     * Recalculates the day profit of a quote task.
     */
    public void updateDayProfit(String accessToken, String quoteTaskId, final Boolean isCiChecked, final List<NewCouponModel> couponModels) {
        String url = "https://api.app.example/v1/quotes/calculate/dayprofit";
        if (shouldRequest(url)) {
            Map<String, Object> data = new HashMap<>();
            data.put("quoteTaskId", quoteTaskId);
            // isCiChecked is a Boolean object and is stored as given, null included.
            data.put("isCiChecked", isCiChecked);
            // A null coupon list is replaced with an empty one, so the body always contains a
            // "coupons" entry.
            data.put("coupons", couponModels != null ? couponModels : new ArrayList<>());
            requester.doPostWithAccessToken(url, accessToken, data);
        }
    }
}

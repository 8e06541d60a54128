/*
 * Collects app-level requests: version and HTML-package checks, JS-SDK config verification,
 * home-screen content, texts, ads, share reporting and device registration. Most of these go out
 * without an access token. getCommonText uses the token variant only when a token is given, and
 * getInsuranceClause and saveDeviceInfoToServer always attach one. Only checkAppVersion and
 * checkJsConfig are guarded by shouldRequest, so repeated calls to them collapse into one pending
 * request. Optional fields are handled in two ways: some are skipped only when null, others when
 * TextUtils reports them null or empty.
 */
package com.galmevio.oneday.core.api;

import android.text.TextUtils;

import com.galmevio.oneday.bean.DeviceModel;
import com.galmevio.oneday.bean.js.JsConfig;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class AppApi extends BaseApi {

    public AppApi(NetContentCallback view) {
        super(view);
    }

    /**
     * versionCode and appType are sent as ints, and the verdict reaches the view later through
     * BaseApi's delivery.
     */
    public void checkAppVersion(int versionCode, int appType) {
        if (!shouldRequest("https://api.insure.example/v1/version/verify")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", versionCode);
        params.put("appType", appType);
        requester.doPost("https://api.insure.example/v1/version/verify", params);
    }

    public void checkHtmlSourceVersion(String userId, int version) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty userId is omitted, while the htmlVersion is always sent.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("htmlVersion", version);
        requester.doPost("https://api.insure.example/v1/htmlsource/zip", params);
    }

    //校验jsconfig
    public void checkJsConfig(JsConfig config) {
        if (!shouldRequest("https://api.insure.example/v1/jssdk/check")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Each JsConfig field is forwarded under the same key. jsApiList goes in as whatever
        // object its getter returns, so turning it into request data is left to the requester.
        params.put("url", config.getUrl());
        params.put("appId", config.getAppId());
        params.put("timestamp", config.getTimestamp());
        params.put("nonceStr", config.getNonceStr());
        params.put("signature", config.getSignature());
        params.put("jsApiList", config.getJsApiList());
        requester.doPost("https://api.insure.example/v1/jssdk/check", params);
    }

    public void getAdvertisements(String regionId, int type) {
        Map<String, Object> params = new HashMap<>();
        // regionId is put in even when it is null, unlike getAnnouncement and getDataDigest, which
        // skip a null region.
        params.put("regionId", regionId);
        params.put("type", type);
        requester.doGet("https://api.insure.example/v1/advertisements/list", params);
    }

    public void getAnnouncement(String regionId) {
        Map<String, Object> params = new HashMap<>();
        if (regionId != null) {
            params.put("regionId", regionId);
        }
        requester.doGet("https://api.insure.example/v1/text/announce", params);
    }

    public void getCommonText(String accessToken, String userId, int type) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("type", type);
        // A null or empty token selects the plain GET; otherwise the same endpoint is called with
        // the token, so the call works both with and without a token.
        if (TextUtils.isEmpty(accessToken)) {
            requester.doGet("https://api.insure.example/v1/text/common", params);
        } else {
            requester.doGetWithAccessToken("https://api.insure.example/v1/text/common", accessToken, params);
        }
    }

    public void getCouponTips(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doGet("https://api.insure.example/v1/text/coupon_tips", params);
    }

    public void getDataDigest(String regionId) {
        Map<String, Object> params = new HashMap<>();
        if (regionId != null) {
            params.put("regionId", regionId);
        }
        requester.doGet("https://api.insure.example/v1/datadigest/general", params);
    }

    public void getHomeUI(String userId, String regionId, int type) {
        Map<String, Object> params = new HashMap<>();
        // Only null is checked here, so an empty userId string is still sent; the TextUtils checks
        // used elsewhere in this class skip empty strings as well.
        if (userId != null) {
            params.put("userId", userId);
        }
        params.put("regionId", regionId);
        params.put("type", type);
        requester.doPost("https://api.insure.example/v1/lnk", params);
    }

    public void getInsuranceClause(String accessToken, String insCompanyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("insCompanyId", insCompanyId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/ins_clauses/show", accessToken, params);
    }

    public void getServiceTel(String regionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("regionId", regionId);
        requester.doGet("https://api.insure.example/v1/text/service_tel_tips", params);
    }

    public void getShareInfo(String userId, int businessType) {
        Map<String, Object> params = new HashMap<>();
        if (userId != null) {
            params.put("userId", userId);
        }
        params.put("businessType", businessType);
        requester.doGet("https://api.insure.example/v1/share/info/new", params);

    }

    public void saveDeviceInfoToServer(String accessToken, DeviceModel model) {
        Map<String, Object> params = new HashMap<>();
        // Each device attribute is added only when it is non-empty, so the body carries just the
        // fields the DeviceModel filled in. A model with every field empty sends an empty map
        // along with the token.
        if (!TextUtils.isEmpty(model.getUserId())) {
            params.put("userId", model.getUserId());
        }
        if (!TextUtils.isEmpty(model.getImei())) {
            params.put("imei", model.getImei());
        }
        if (!TextUtils.isEmpty(model.getModel())) {
            params.put("model", model.getModel());
        }
        if (!TextUtils.isEmpty(model.getBrand())) {
            params.put("brand", model.getBrand());
        }
        if (!TextUtils.isEmpty(model.getOsVersion())) {
            params.put("osVersion", model.getOsVersion());
        }
        if (!TextUtils.isEmpty(model.getOs())) {
            params.put("os", model.getOs());
        }
        if (!TextUtils.isEmpty(model.getMac())) {
            params.put("mac", model.getMac());
        }
        if (!TextUtils.isEmpty(model.getNetworkType())) {
            params.put("networkType", model.getNetworkType());
        }
        if (!TextUtils.isEmpty(model.getPhoneType())) {
            params.put("phoneType", model.getPhoneType());
        }
        if (!TextUtils.isEmpty(model.getRegistrationId())) {
            params.put("registrationId", model.getRegistrationId());
        }
        requester.doPostWithAccessToken("https://api.insure.example/v1/devices/create", accessToken, params);
    }

    public void shareCallback(String userId, int shareType, String shareWay, int businessType) {
        Map<String, Object> params = new HashMap<>();
        if (userId != null) {
            params.put("userId", userId);
        }
        params.put("shareType", shareType);
        params.put("shareWay", shareWay);
        params.put("businessType", businessType);
        // shareTime is taken from the device clock at call time, in epoch milliseconds, rather
        // than supplied by the caller.
        params.put("shareTime", System.currentTimeMillis());
        requester.doPost("https://api.insure.example/v1/share/callback", params);
    }
}

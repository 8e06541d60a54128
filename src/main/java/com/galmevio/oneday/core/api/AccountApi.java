/*
 * Builds the request parameters for account actions (password reset, login by password or SMS
 * code, logout and registration) and sends each one as a POST through the inherited requester.
 * Results do not come back as return values; they arrive later through BaseApi's listener methods.
 * Only the two login calls pass through shouldRequest, so a second login of the same kind is
 * dropped while the first is still marked as pending.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class AccountApi extends BaseApi {

    public AccountApi(NetContentCallback view) {
        super(view);
    }

    public void forgetPsd(String mobile, String psd, String vcode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", psd);
        params.put("vcode", vcode);
        requester.doPost("https://api.insure.example/v1/auth/forget_pwd", params);
    }

    public void loginForPSD(String loginName, String password) {
        // If this endpoint is still marked in flight, the method returns without sending, and the
        // dropped call produces no callback of its own.
        if (!shouldRequest("https://api.insure.example/v1/auth/login_via_pwd")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The loginName argument is sent under the key "loginname".
        params.put("loginname", loginName);
        params.put("password", password);
        requester.doPost("https://api.insure.example/v1/auth/login_via_pwd", params);
    }

    public void loginForSMS(String mobile, String vcode, int isRegister) {
        if (!shouldRequest("https://api.insure.example/v1/auth/login_via_vcode")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        params.put("isRegister", isRegister);
        // Besides the body field, the mobile number is also sent as a Mobile request header; in
        // this class only this call passes headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("Mobile", mobile);
        requester.doPost("https://api.insure.example/v1/auth/login_via_vcode", params, headers);
    }

    public void logout(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("userId", userId);
        requester.doPost("https://api.insure.example/v1/auth/logout", params);
    }


    public void registerAccount(String mobile, String psd, String vcode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", psd);
        params.put("vcode", vcode);
        requester.doPost("https://api.insure.example/v1/auth/register", params);
    }
}

/*
 * Wraps the verification-code endpoints, which are called without an access token. Both create
 * calls send the mobile number and type in the body, and repeat the number in a "Mobile" request
 * header. The verify call sends the entered code and omits that header.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Verify code API request package.
 */
public class VerifyCodeApi extends BaseApi {

    public VerifyCodeApi(NetContentCallback requester) {
        super(requester);
    }
    
    /**
     * 获取验证码 .
     */
    public void getVCode(String phoneNo, String type) {
        String url = "https://api.app.example/v1/auth/vcode/create";
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phoneNo);
        data.put("type", type);

        // The same number goes in both the body and the header, so both must stay in sync if the
        // parameter changes.
        Map<String, String> header = new HashMap<>();
        header.put("Mobile", phoneNo);
        requester.doPost(url, data, header);
    }

    /**
     * 获取 语音验证码.
     */
    public void getVoiceVCode(String phoneNo, String type) {
        String url = "https://api.app.example/v1/auth/vcode/voice/create";
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phoneNo);
        data.put("type", type);

        Map<String, String> header = new HashMap<>();
        header.put("Mobile", phoneNo);
        requester.doPost(url, data, header);
    }
    
    /**
     * 验证码 校验.
     */
    public void checkoutVCode(String phoneNo, String code, String type) {
        String url = "https://api.app.example/v1/auth/vcode/verify";
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phoneNo);
        data.put("vcode", code);
        data.put("type", type);
        // This uses the two-argument doPost, so no extra header is added.
        requester.doPost(url, data);
    }
}

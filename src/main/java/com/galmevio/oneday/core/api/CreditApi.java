/*
 * Requests a user's credit details with a token GET that carries only the userId; the result
 * reaches the view through BaseApi.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class CreditApi extends BaseApi {

    public CreditApi(NetContentCallback view) {
        super(view);
    }

    public void showCredits(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/credits/show", accessToken, params);
    }

}

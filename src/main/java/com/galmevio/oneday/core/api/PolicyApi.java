/*
 * Fetches insurance policies with token GETs: the list for a userId, or the details of one policy
 * by policyId. Neither call is guarded against repeats, and both results reach the view through
 * BaseApi on the main thread.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class PolicyApi extends BaseApi {
    public PolicyApi(NetContentCallback view) {
        super(view);
    }

    public void getDetailForPolicy(String accessToken, String policyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("policyId", policyId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/ins_policies/show", accessToken, params);
    }

    public void getPolicyList(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/ins_policies/list", accessToken, params);
    }
}

/*
 * Wraps feedback submission and two incremental pulls, the feedback list and the notification
 * list, all sent with the access token.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class FeedbackApi extends BaseApi {

    public FeedbackApi(NetContentCallback view) {
        super(view);
    }

    public void getFeedbackList(String accessToken, String userId, long lastPullTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Zero is treated as "no previous pull" and the key is left out; any other value,
        // including a negative one, is sent unchanged.
        if (lastPullTime != 0) {
            params.put("lastPullTime", lastPullTime);
        }
        requester.doGetWithAccessToken("https://api.insure.example/v1/feedbacks/list", accessToken, params);
    }

    public void getMessageList(String accessToken, String userId, long lastPullTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Follows the same zero rule as getFeedbackList.
        if (lastPullTime != 0) {
            params.put("lastPullTime", lastPullTime);
        }
        requester.doGetWithAccessToken("https://api.insure.example/v1/notifications/list", accessToken, params);
    }

    /**
     * Posts the content together with userId; nothing here checks for empty content.
     */
    public void submitFeedback(String accessToken, String userId, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        requester.doPostWithAccessToken("https://api.insure.example/v1/feedbacks/create", accessToken, params);
    }
}

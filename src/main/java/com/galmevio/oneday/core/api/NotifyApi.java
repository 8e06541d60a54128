/*
 * Wraps the notification endpoints: dialog and inline text lookups for a page and region, and
 * disabling a notification by its id.
 */
package com.galmevio.oneday.core.api;

import android.text.TextUtils;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class NotifyApi extends BaseApi {
    public NotifyApi(NetContentCallback view) {
        super(view);
    }

    public void getDialogText(String accessToken, String userId, String regionId, String pageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("regionId", regionId);
        params.put("pageId", pageId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/notify/dialog", accessToken, params);
    }

    public void getText(String accessToken, String userId, String regionId, String pageId) {
        Map<String, Object> params = new HashMap<>();
        // getText omits a null or empty userId, whereas getDialogText always sends userId, even
        // when it is null.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("regionId", regionId);
        params.put("pageId", pageId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/notify/text", accessToken, params);
    }

    public void setNotificationDisable(String accessToken, int msgNotifyId) {
        // Guarded by shouldRequest, so a second disable is dropped while the first is pending,
        // whatever its msgNotifyId, because tracking is keyed by url alone.
        if (!shouldRequest("https://api.insure.example/v1/notify/disable")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("msgNotifyId", msgNotifyId);
        requester.doPostWithAccessToken("https://api.insure.example/v1/notify/disable", accessToken, params);
    }
}

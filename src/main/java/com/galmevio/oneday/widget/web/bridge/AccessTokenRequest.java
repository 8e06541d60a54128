/*
 * Sends GET and POST requests through the inherited requester, attaching the signed-in user's
 * access token when a user is stored and sending the request without a token otherwise. GetHandler
 * and PostHandler use it with a callback that is handed to the base class.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.BaseApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;

import java.util.Map;

public class AccessTokenRequest extends BaseApi {

    public AccessTokenRequest(NetContentCallback callback) {
        super(callback);
    }

    /**
     * A null user means nobody is signed in, so the plain call without a token is used.
     */
    public void doGet(String url) {
        UserModel userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null) {
            requester.doGet(url, null);
        } else {
            requester.doGetWithAccessToken(url, userInfo.getAccessToken(), null);
        }
    }

    public void doPost(String url, Map<String, Object> params) {
        UserModel userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null) {
            requester.doPost(url, params);
        } else {
            requester.doPostWithAccessToken(url, userInfo.getAccessToken(), params);
        }
    }
}

/*
 * Wraps the user-profile, phone-change and encryption endpoints. Every call passes the access
 * token to the requester, and none is gated by shouldRequest. Each method sends a new map of its
 * arguments, except autoEncrypt, which sends no parameters.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * API Request Package.
 */
public class UserApi extends BaseApi {

    public UserApi(NetContentCallback requester) {
        super(requester);
    }
    
    public void changeUnwrapPhone(String accessToken, String userId, String mobile, String vcode, String type) {
        String url = "https://api.app.example/v1/users/mobile/update";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("mobile", mobile);
        data.put("vcode", vcode);
        data.put("type", type);
        requester.doPostWithAccessToken(url, accessToken, data);
    }
    
    public void autoEncrypt(String accessToken) {
        // A null map means the request carries no query parameters.
        requester.doGetWithAccessToken("https://api.app.example/v1/auth/encrypt",
                accessToken, null);
    }
    
    /**
     * 查询用户 信息.
     */
    public void getUser(String accessToken, String userId) {
        String url = "https://api.app.example/v1/users/profile/show";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void getUserLogicStatus(String accessToken, String userId) {
        String url = "https://api.app.example/v1/users/logicstatus";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }
    
    public void updateUser(String accessToken, String userId, String name,
                           String idCard, int realNameAuth) {
        String url = "https://api.app.example/v1/users/profile/update";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("name", name);
        data.put("idCard", idCard);
        // The int flag is boxed to an Integer in the map, not converted to a string.
        data.put("realNameAuth", realNameAuth);
        requester.doPostWithAccessToken(url, accessToken, data);
    }
    
    /**
     * Posts to the same profile-update URL as updateUser, but with userId plus one caller-chosen
     * field. For example, key "name" and value "Li" give {userId, name}. If key is "userId", the
     * put overwrites the id that was set first.
     */
    public void updateUserWithSingle(String accessToken, String userId, String key, String value) {
        String url = "https://api.app.example/v1/users/profile/update";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put(key, value);
        requester.doPostWithAccessToken(url, accessToken, data);
    }
}

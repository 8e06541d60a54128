/*
 * Caches the logged-in user in a static field, backed by PreferenceStore as JSON. getUserInfo
 * fills the cache from the stored JSON while it is null. setUserInfo writes the JSON, replaces the
 * cache, and then stores the userId or removes the "userId" key. Passing null is how callers log
 * out.
 */
package com.galmevio.oneday.manager;

import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;

public class UserInfoManager {
    private static UserInfoManager instance = null;

    private static UserModel userInfo;

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public UserModel getUserInfo() {
        if (userInfo == null) {
            String strTemp = PreferenceStore.getUserInfo();
            userInfo = JsonUtils.parseObject(strTemp, UserModel.class);
        }
        return userInfo;
    }

    public void setUserInfo(UserModel userInfo) {
        // Written before the cache is updated, so the stored JSON and the in-memory user match
        // after the call.
        PreferenceStore.setUserInfo(JsonUtils.toJsonString(userInfo));

        UserInfoManager.userInfo = userInfo;
        if (UserInfoManager.userInfo != null) {
            PreferenceStore.setUserId(userInfo.getUserId());
        } else {
            PreferenceStore.removePreferencesFixed("userId");
        }
    }
}

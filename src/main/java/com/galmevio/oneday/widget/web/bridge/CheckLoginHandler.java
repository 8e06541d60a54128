/*
 * Replies to the page with the login state read from UserInfoManager. A present user gives status
 * 1 and the user id, while none gives 0 and a null id.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.js.JsLogin;
import com.galmevio.oneday.manager.UserInfoManager;

/**
 * Answers JsLogin: status 1 with the user id when a user is logged in, else status 0.
 */
class CheckLoginHandler extends BaseHandler {

    final JsBridge host;

    CheckLoginHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        // The reply status is 0 in both cases. The login state travels only inside JsLogin.
        JsLogin login = (user != null) ? new JsLogin(1, user.getUserId()) : new JsLogin(0, null);
        host.respond(callback, 0, login);
    }
}

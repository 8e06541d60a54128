/*
 * Signs the user out when the page asks. It clears the stored user, sets the push alias to an
 * empty string and notifies main observers with a login-type update carrying no object. It then
 * closes the hosting activity, finishes one more through the activity stack, and answers 0.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.js.JsResponse;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.util.JsonUtils;

class LogoutHandler extends BaseHandler {

    final JsBridge host;

    LogoutHandler(JsBridge jsBridge, String handlerName) {
        super(jsBridge, handlerName);
        this.host = jsBridge;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        UserInfoManager.getInstance().setUserInfo(null);
        JpushMessageHandler.getInstance().setAlisa(activity, "");

        // The shared observer model is reused, so its type and obj are overwritten before the
        // update is started.
        MainObserverModel observerModel = MainObservable.getInstance().getObserverModel();
        observerModel.type = MainObserverModel.LOGIN_TYPE;
        observerModel.obj = null;
        MainObservable.getInstance().startUpdate(observerModel);

        activity.finish();
        ActivityStack.getInstance().finishActivity();
        String resultStr = JsonUtils.toJsonString(new JsResponse(0, null));
        callback.onCallBack(resultStr);
    }
}

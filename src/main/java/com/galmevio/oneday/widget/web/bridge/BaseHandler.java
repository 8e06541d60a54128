/*
 * Base for the bridge handlers here. Each call from the page is checked against the bridge's
 * allowedApis map, using this handler's registered name, before the subclass runs. A handler
 * registered on the web view therefore does nothing until configuration grants its name, and it
 * answers code 50002 otherwise.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.js.JsResponse;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;

abstract class BaseHandler implements BridgeHandler {

    final JsBridge host;
    private String handlerName;

    public BaseHandler(JsBridge host, String handlerName) {
        this.host = host;
        this.handlerName = handlerName;
    }

    abstract void handle(Activity activity, String data, CallBackFunction callback);

    @Override
    public void handler(String data, CallBackFunction callback) {
        if (host.allowedApis.containsKey(handlerName)) {
            Activity activity = host.getActivity();
            // If the activity has already been collected, the call returns without answering the
            // page.
            if (activity != null) {
                handle(activity, data, callback);
            }
        } else {
            String resultStr = JsonUtils.toJsonString(new JsResponse(50002, null));
            callback.onCallBack(resultStr);
            LogUtils.i("无权限调用---->" + handlerName);
        }
    }
}

/*
 * Replies to the page with status 0 and a JsVersion holding "Android" plus the app's version code
 * and name, both read through AppUtils.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.js.JsVersion;
import com.galmevio.oneday.util.AppUtils;

/**
 * Answers JsVersion: the OS name and the app's version code and name.
 */
class CheckAppVersionHandler extends BaseHandler {

    final JsBridge host;

    CheckAppVersionHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        JsVersion version = new JsVersion("Android", AppUtils.getAppVersionCode(activity),
                AppUtils.getAppVersionName(activity));
        host.respond(callback, 0, version);
    }
}

/*
 * Finishes the hosting activity when the page asks. The passed data is not read and no reply goes
 * back through the callback.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class CloseWindowHandler extends BaseHandler {

    final JsBridge host;

    CloseWindowHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        activity.finish();
    }
}

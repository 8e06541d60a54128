/*
 * Shows a short toast requested by the page, mapping its position word to a gravity and its type
 * number to an icon through JsBridge.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.js.JsToast;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ToastUtils;

class ToastHandler extends BaseHandler {

    final JsBridge host;

    ToastHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        JsToast toast = JsonUtils.parseObject(data, JsToast.class);
        // Unparseable data shows nothing, and no reply is sent in either case.
        if (toast != null) {
            int position = host.toGravity(toast.getPosition());
            int icon = host.getToastIcon(toast.getType());
            ToastUtils.show(activity, icon, toast.getContent(), Toast.LENGTH_SHORT, position);
        }
    }
}

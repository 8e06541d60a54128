/*
 * Serves the page's "get" requests. The JSON request names a data source, and "server" requests
 * are sent as GET calls to the fixed API base plus the target path, with the params turned into a
 * query string. GetNetCallback relays the result back to the page.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.js.JsRequestBean;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.StringUtils;

class GetHandler extends BaseHandler {

    final JsBridge host;

    GetHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        JsRequestBean requestBean = JsonUtils.parseObject(data, JsRequestBean.class);

        // Unparseable data answers -1 at once.
        if (requestBean == null) {
            host.respond(callback, -1, null);
        } else {
            LogUtils.i("Acme : get->" + requestBean.toString());

            // The source match ignores case. "native" answers 0 with no data, and any other or
            // missing source answers -1 without a network call.
            if ("server".equalsIgnoreCase(requestBean.dataSource)) {
                new AccessTokenRequest(new GetNetCallback(this, callback))
                        .doGet(StringUtils.concat("https://api.service.example/v1" + requestBean.target,
                                StringUtils.buildUrlParams(StringUtils.analysisJsonStr(requestBean.params))));
            } else if ("native".equalsIgnoreCase(requestBean.dataSource)) {
                host.respond(callback, 0, null);
            } else {
                host.respond(callback, -1, null);
            }
        }
    }
}

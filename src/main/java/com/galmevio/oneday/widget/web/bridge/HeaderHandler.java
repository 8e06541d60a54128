/*
 * Parses the page's JSON into an ActionBarModel and hands it to WebActivity2.setHeader on the UI
 * thread. It replies 0 when the model parsed and the activity is a WebActivity2, and -1 otherwise.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.base.WebActivity2;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.widget.web.model.ActionBarModel;

/**
 * Rebuilds the web screen's header from the page's ActionBarModel, on the UI thread.
 */
class HeaderHandler extends BaseHandler {

    final JsBridge host;

    HeaderHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(final Activity activity, String data, CallBackFunction callback) {
        final ActionBarModel model = JsonUtils.parseObject(data, ActionBarModel.class);
        if (model != null && activity instanceof WebActivity2) {
            // runOnUiThread runs at once when already on the UI thread and posts otherwise. In the
            // posted case the reply below can go out before the header changes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebActivity2) activity).setHeader(model);
                }
            });
            host.respond(callback, 0, null);
        } else {
            host.respond(callback, -1, null);
        }
    }
}

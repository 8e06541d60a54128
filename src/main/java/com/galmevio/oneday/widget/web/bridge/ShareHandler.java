/*
 * Starts a share of the page's share model in a separate activity. It then registers a receiver
 * whose ShareResultCallback later pushes the outcome to the page through share_success or
 * share_error.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.js.JsResponse;
import com.galmevio.oneday.receiver.ShareResultReceiver;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.wxapi.WXEntryActivity;

class ShareHandler extends BaseHandler {

    final JsBridge host;

    ShareHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        ShareModel shareModel = JsonUtils.parseObject(data, ShareModel.class);

        // Unparseable data answers -1 and starts nothing.
        if (shareModel == null) {
            String resultStr = JsonUtils.toJsonString(new JsResponse(-1, null));
            callback.onCallBack(resultStr);
        } else {
            WXEntryActivity.startActivity(activity, shareModel, 0, true, true);
            ShareResultReceiver receiver = new ShareResultReceiver(activity, new ShareResultCallback(this));
            host.registerShareReceiver(activity, receiver);
            // The 0 answered here only means the share was started; the final result comes later
            // as a separate message.
            String resultStr = JsonUtils.toJsonString(new JsResponse(0, null));
            callback.onCallBack(resultStr);
        }
    }
}

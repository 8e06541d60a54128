/*
 * Finishes a coupon page and hands the page's raw data string back to the caller as the "content"
 * extra of a RESULT_OK result.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.ui.coupon.CouponPageActivity;

class CloseCouponHandler extends BaseHandler {

    final JsBridge host;

    CloseCouponHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        // Any other activity type is left open and the call is ignored.
        if (activity instanceof CouponPageActivity) {
            Intent intent = activity.getIntent();
            intent.putExtra("content", data);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

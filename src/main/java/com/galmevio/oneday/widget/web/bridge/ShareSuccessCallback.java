/*
 * Receives the page's acknowledgement of a "share:success" message and takes no action.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class ShareSuccessCallback implements CallBackFunction {

    final JsBridge bridge;

    ShareSuccessCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCallBack(String data) {
    }
}

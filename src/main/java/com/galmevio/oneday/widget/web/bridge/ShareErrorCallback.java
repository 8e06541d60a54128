/*
 * Receives the page's acknowledgement of a "share:error" message and takes no action.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class ShareErrorCallback implements CallBackFunction {

    final JsBridge bridge;

    ShareErrorCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCallBack(String data) {
    }
}

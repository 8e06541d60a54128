/*
 * Receives the page's reply to the "config" request and hands the raw JSON to
 * JsBridge.configCallback, which starts verification.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class ConfigCallbackListener implements CallBackFunction {

    final JsBridge bridge;

    ConfigCallbackListener(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCallBack(String data) {
        bridge.configCallback(data);
    }
}

/*
 * A bridge callback whose onCallBack takes no action on the data it gets. It holds its JsBridge.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class ConfigReadyCallback implements CallBackFunction {

    final JsBridge bridge;

    ConfigReadyCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCallBack(String data) {
    }
}

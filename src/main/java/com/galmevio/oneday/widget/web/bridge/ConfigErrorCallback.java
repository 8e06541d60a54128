/*
 * A bridge callback that receives reply data and does nothing with it, keeping a JsBridge
 * reference.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class ConfigErrorCallback implements CallBackFunction {

    final JsBridge bridge;

    ConfigErrorCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCallBack(String data) {
    }
}

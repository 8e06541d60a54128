package com.galmevio.oneday.widget.web.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Answer to "config" on file:// pages: packaged pages are trusted, so the default API list is
 * granted without asking the server.
 */
class FileConfigCallback implements CallBackFunction {

    final JsBridge bridge;

    FileConfigCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onCallBack(String data) {
        bridge.testConfigCallback();
    }
}

/*
 * Stand-in for the JsBridge library's handler type (com.github.lzyzsd.jsbridge.BridgeHandler), which
 * is not served: native code registered under a name, called by the page.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /** data is what the page sent; function sends the answer back to the page. */
    void handler(String data, CallBackFunction function);
}

/*
 * Stand-in for the JsBridge library's callback type (com.github.lzyzsd.jsbridge.CallBackFunction),
 * which is not served: one answer travelling between page and native code.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}

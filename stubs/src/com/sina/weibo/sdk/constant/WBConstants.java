/*
 * Stand-in for the Weibo SDK's constants (com.sina.weibo.sdk.constant.WBConstants), which are not
 * served. Only the share result codes, compile-time constants because the app switches on them.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

    private WBConstants() {
    }

    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }
}

/*
 * Stand-in for the WeChat SDK's response type (com.tencent.mm.sdk.modelbase.BaseResp), which is not
 * served. Carries the result code (ErrCode) and the transaction of the request it answers.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /** Result codes; compile-time constants because the app switches on them. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;
}

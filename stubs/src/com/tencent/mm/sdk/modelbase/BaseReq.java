/*
 * Stand-in for the WeChat SDK's request base type (com.tencent.mm.sdk.modelbase.BaseReq), which is
 * not served. Only what the app uses: the transaction id.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Chosen by the caller to tell its requests apart. */
    public String transaction;
}

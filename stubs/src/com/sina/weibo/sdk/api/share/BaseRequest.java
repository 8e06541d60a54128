/*
 * Stand-in for the Weibo SDK's request base type (com.sina.weibo.sdk.api.share.BaseRequest), which
 * is not served: the transaction id the caller chooses.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}

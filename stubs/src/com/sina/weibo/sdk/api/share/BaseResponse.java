/*
 * Stand-in for the Weibo SDK's response type (com.sina.weibo.sdk.api.share.BaseResponse), which is
 * not served: a WBConstants.ErrorCode, a message and the transaction answered.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}

/*
 * Stand-in for the Weibo SDK's single-message share request
 * (com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest), which is not served.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;
}

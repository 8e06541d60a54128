/*
 * Stand-in for the Weibo SDK's callback holder (com.sina.weibo.sdk.api.share.IWeiboHandler), which
 * is not served. Only Response, through which the app gets share results.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}

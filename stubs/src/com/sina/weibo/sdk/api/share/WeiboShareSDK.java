/*
 * Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK), which is not
 * served. Hands out RecordingWeiboShareAPI, which reaches no Weibo app.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    /** appKey has nothing to act on here: there is no Weibo app to ask. */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new RecordingWeiboShareAPI();
    }
}

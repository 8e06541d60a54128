/*
 * Stand-in for the Weibo SDK's share API interface (com.sina.weibo.sdk.api.share.IWeiboShareAPI),
 * which is not served. Only the members the app calls; RecordingWeiboShareAPI implements it.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}

/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which is not
 * served. Hands out RecordingWXAPI, which reaches no WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /** appId and checkSignature have nothing to act on here: there is no WeChat app to ask. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new RecordingWXAPI(context);
    }
}

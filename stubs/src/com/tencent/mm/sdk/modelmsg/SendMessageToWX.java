/*
 * Stand-in for the WeChat SDK's "send a message" request (com.tencent.mm.sdk.modelmsg.SendMessageToWX),
 * which is not served: the message and the scene (chat session or timeline) it goes to.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        /** Share into a chat. */
        public static final int WXSceneSession = 0;
        /** Share to the timeline ("moments"). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}

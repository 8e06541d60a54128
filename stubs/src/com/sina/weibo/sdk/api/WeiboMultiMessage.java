/*
 * Stand-in for the Weibo SDK's multi-content message (com.sina.weibo.sdk.api.WeiboMultiMessage),
 * which is not served: text, image and one more media object in one post.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}

/*
 * Stand-in for the Weibo SDK's web-page content (com.sina.weibo.sdk.api.WebpageObject), which is not
 * served: the base fields plus the text shown when the post has none.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}

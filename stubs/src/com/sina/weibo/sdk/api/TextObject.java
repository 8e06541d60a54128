/*
 * Stand-in for the Weibo SDK's text content (com.sina.weibo.sdk.api.TextObject), which is not
 * served.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}

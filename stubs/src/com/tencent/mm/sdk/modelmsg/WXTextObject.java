/*
 * Stand-in for the WeChat SDK's text content (com.tencent.mm.sdk.modelmsg.WXTextObject), which is
 * not served.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}

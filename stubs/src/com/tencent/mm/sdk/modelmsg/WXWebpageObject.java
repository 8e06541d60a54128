/*
 * Stand-in for the WeChat SDK's web-page content (com.tencent.mm.sdk.modelmsg.WXWebpageObject),
 * which is not served: the link that is shared.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}

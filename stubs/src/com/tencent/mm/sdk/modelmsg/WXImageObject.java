/*
 * Stand-in for the WeChat SDK's image content (com.tencent.mm.sdk.modelmsg.WXImageObject), which is
 * not served. The bitmap is copied to PNG bytes at once, since the caller recycles it right after.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    /** The image as PNG; null when no bitmap was given. */
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageData = out.toByteArray();
        }
    }
}

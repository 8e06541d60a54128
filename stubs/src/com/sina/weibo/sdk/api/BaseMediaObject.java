/*
 * Stand-in for the Weibo SDK's media base type (com.sina.weibo.sdk.api.BaseMediaObject), which is
 * not served: what every shared object has (id, title, description, link, thumbnail).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    /** The thumbnail as JPEG; null until setThumbImage gets a bitmap. */
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = toBytes(bitmap, Bitmap.CompressFormat.JPEG);
    }

    static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 85, out);
        return out.toByteArray();
    }
}

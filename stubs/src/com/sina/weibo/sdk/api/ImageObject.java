/*
 * Stand-in for the Weibo SDK's image content (com.sina.weibo.sdk.api.ImageObject), which is not
 * served. The bitmap is copied to PNG bytes when set.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    /** The image as PNG; null when no bitmap was given. */
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = toBytes(bitmap, Bitmap.CompressFormat.PNG);
    }
}

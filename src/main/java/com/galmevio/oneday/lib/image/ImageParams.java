/*
 * Public mutable fields filled by ImageRequest's builder calls: URL, listener, placeholder and
 * size.
 */
package com.galmevio.oneday.lib.image;

import com.galmevio.oneday.lib.image.listener.LoadListener;

public class ImageParams {
    public String url;

    public LoadListener listener;

    public int placeholderRes;

    public int width;

    public int height;



}

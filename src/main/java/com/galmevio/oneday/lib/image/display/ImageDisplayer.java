/*
 * Contract for putting a decoded bitmap into an image view, with the request's parameters passed
 * along.
 */
package com.galmevio.oneday.lib.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galmevio.oneday.lib.image.ImageParams;

/**
 * image displayer
 */
public interface ImageDisplayer {
    void display(Bitmap bitmap, ImageView imageView, ImageParams param);
}

/*
 * Default displayer that sets the bitmap straight onto the view and ignores the parameters.
 */
package com.galmevio.oneday.lib.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galmevio.oneday.lib.image.ImageParams;

/**
 * 图片显示的实现类
 */
public class SimpleImageDisplayer implements ImageDisplayer {
    public SimpleImageDisplayer() {
    }

    /**
     * 同步到UI显示
     */
    @Override
    public void display(Bitmap bitmap, ImageView imageView, ImageParams param) {
        // A null bitmap is passed through as is, which clears the view's image.
        imageView.setImageBitmap(bitmap);
    }
}

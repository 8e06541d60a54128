/*
 * Helpers for album images: resolving a content Uri to a path, shrinking and saving bitmaps
 * through BitmapUtils, and sizing an ImageView to a picture's aspect ratio.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * 相册图片的路径、压缩与显示尺寸
 */
public class ImageUtils {

    public static String getOpenAlbumPath(Uri uri, Context context) {
        return UriUtils.getPathFromUri(context, uri);
    }

    /**
     * 按宽度1080采样并纠正旋转角度
     */
    public static Bitmap zipBitmap(String path) {
        return BitmapUtils.getThumbBitmap(path);
    }

    /**
     * 以JPEG压缩保存，返回保存后文件的大小（MB）；bitmap为空时返回0
     */
    public static double saveNewBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return 0;
        }
        BitmapUtils.saveBitmapToFileWithZip(bitmap, filePath);
        // The size comes from the saved file's length; for example, 524288 bytes gives 0.5.
        return new File(filePath).length() / (1024.0 * 1024.0);
    }

    /**
     * 控件宽度为屏幕宽度的relativeWidth倍，高度按图片宽高比
     */
    public static void setBitmapWithWith(float relativeWidth, ImageView imageView, Context context, int width, int height) {
        int viewWidth = (int) (relativeWidth * ScreenUtils.getScreenWidth(context));
        // The zero checks avoid dividing by a zero image width. For example, ratio 0.5 on a 1080px
        // screen gives 540px, and an 800x600 image then gets height 405.
        if (viewWidth != 0 && width != 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = viewWidth;
            params.height = (int) ((float) height / width * viewWidth);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}

/*
 * Works out how large a decoded image needs to be for its target ImageView and turns that into a
 * BitmapFactory sample size. getImageSizeForView fills ImageBean.size first, and calInSampleSize
 * then halves the decoded dimensions as far as the target allows.
 */
package com.galmevio.oneday.util;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevio.oneday.bean.ImageBean;
import com.galmevio.oneday.bean.ImageSize;

/**
 * 按目标控件尺寸计算图片的采样率
 */
class ImageSizeCalculator {

    /**
     * 未指定大小时，取控件的宽高（未布局时取布局参数，再取屏幕宽高）
     */
    static void getImageSizeForView(ImageBean imageBean) {
        if (imageBean.size != null) {
            return;
        }
        ImageSize size = new ImageSize();
        ImageView imageView = imageBean.imageView;
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        size.width = imageView.getWidth();
        // Layout params of MATCH_PARENT or WRAP_CONTENT are negative, so they fall through to the
        // screen size, just as an unmeasured view does.
        if (size.width <= 0 && params != null) {
            size.width = params.width;
        }
        if (size.width <= 0) {
            size.width = metrics.widthPixels;
        }
        size.height = imageView.getHeight();
        if (size.height <= 0 && params != null) {
            size.height = params.height;
        }
        if (size.height <= 0) {
            size.height = metrics.heightPixels;
        }
        imageBean.size = size;
    }

    /**
     * 图片宽高都不小于目标尺寸的最大2的幂采样率
     */
    static int calInSampleSize(BitmapFactory.Options options, ImageSize size) {
        int inSampleSize = 1;
        if (size == null || size.width <= 0 || size.height <= 0) {
            return inSampleSize;
        }
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Example: a 4000x3000 image for a 1000x750 target doubles from 1 to 2 to 4 and stops when
        // 2000/4 drops below 1000, so each side stays at least the target size.
        while (halfWidth / inSampleSize >= size.width && halfHeight / inSampleSize >= size.height) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}

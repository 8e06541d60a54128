package com.galmevio.oneday.lib.image.listener;

import android.graphics.Bitmap;

/**
 * 加载图片成功和失败的监听器
 */
public interface LoadListener {
    /**
     * 加载成功
     *
     * @param bitmap 图片
     */
    void onSuccess(Bitmap bitmap);

    /**
     * 加载失败
     *
     * @param errorMsg 加载失败时的错误信息
     */
    void onError(String errorMsg);

    /**
     * 加载完成
     */
    void onComplete();
}

package com.galmevio.oneday.lib.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point for image loads. Every request it creates is already bound to a handler on the main
 * looper.
 */
public class ImageLoader {


    private static Handler mainHandler;

    // Reuses the cached handler only while it is still bound to the main looper
    private static Handler getMainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static ImageRequest create(Context context) {

        return new ImageRequest(context).handlerUI(getMainHandler());

    }
}

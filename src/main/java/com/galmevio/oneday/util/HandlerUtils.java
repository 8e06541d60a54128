/*
 * Posts a Runnable to a Handler, either immediately or after a delay, and silently skips the post
 * when either argument is null.
 */
package com.galmevio.oneday.util;

import android.os.Handler;

/**
 * Handler投递，handler或runnable为空时不做任何事
 */
public class HandlerUtils {

    public static void postHandler(Handler handler, Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    public static void postDelayedHandler(Handler handler, Runnable runnable, long delayMillis) {
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}

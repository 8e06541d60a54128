/*
 * Sends messages to logcat, by default under one shared tag.
 */
package com.galmevio.oneday.util;

import android.util.Log;

/**
 * 日志工具，统一的TAG输出到logcat
 */
public class LogUtils {

    private static final String TAG = "oneday";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

/*
 * Reports whether the device runs API 23 or later, and whether every listed permission is granted
 * to the given context.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限（6.0及以上）
 */
public class PermissionUtils {

    public static boolean isAbove23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * 所有权限均已授予时返回true
     */
    public static boolean checkPermission(Context context, String... permissions) {
        // An empty permission list skips the loop and returns true. Otherwise the first permission
        // not granted ends the check.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

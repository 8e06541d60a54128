/*
 * Converts dp values to pixels for the current screen density.
 */
package com.galmevio.oneday.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 15dp at density 1.5 gives
        // 22.5, then 23.
        return (int) (dpValue * scale + 0.5f);
    }
}

/*
 * Adds, subtracts and formats money amounts through BigDecimal values built from each double's
 * shortest decimal text.
 */
package com.galmevio.oneday.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额运算，按十进制精确计算，避免double误差
 */
public class MoneyUtils {

    public static double add(double v1, double v2) {
        // Using Double.toString keeps 0.1 as exactly 0.1, so add(0.1, 0.2) returns 0.3 instead of
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static String formatFee(double fee) {
        // For example, 2.345 gives 2.35 and 2 gives 2.00.
        return new BigDecimal(Double.toString(fee)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

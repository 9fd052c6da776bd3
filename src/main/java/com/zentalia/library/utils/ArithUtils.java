/*
 * Runs decimal arithmetic through BigDecimal. Every public method converts its arguments with one
 * of the two of helpers, and the scaled versions share one scale check before rounding.
 */
package com.zentalia.library.utils;

import java.math.BigDecimal;

/**
 * 精确的十进制运算（BigDecimal）。add/sub(String, String) 和 mul(double, double) 给出 double，
 * 数值先按十进制字符串换成 BigDecimal，避免 0.1 + 0.2 这类误差；空串或 null 当 0。
 * 带 scale 的版本四舍五入（HALF_UP）到给定位数，以不带指数的字符串（或 double）返回。
 */
public class ArithUtils {

    private ArithUtils() {
    }

    private static BigDecimal of(String v) {
        if (v == null || v.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        // Text that is not a number makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(v.trim());
    }

    private static BigDecimal of(double v) {
        // Going through Double.toString gives the shortest decimal form, so 0.1 becomes exactly
        // 0.1 rather than its long binary expansion.
        return new BigDecimal(Double.toString(v));
    }

    public static double add(String v1, String v2) {
        return of(v1).add(of(v2)).doubleValue();
    }

    public static double sub(String v1, String v2) {
        return of(v1).subtract(of(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return of(v1).multiply(of(v2)).doubleValue();
    }

    /**
     * v1 × v2，四舍五入保留 scale 位小数，如 mul("1000", "3", 2) = "3000.00"。
     */
    public static String mul(String v1, String v2, int scale) {
        return round(of(v1).multiply(of(v2)), scale);
    }

    /**
     * v1 × v2 × v3，四舍五入保留 scale 位小数。
     */
    public static String mul(String v1, String v2, String v3, int scale) {
        return round(of(v1).multiply(of(v2)).multiply(of(v3)), scale);
    }

    /**
     * v1 ÷ v2，四舍五入保留 scale 位小数。
     */
    public static double div(double v1, double v2, int scale) {
        checkScale(scale);
        // A zero divisor makes divide throw ArithmeticException. Otherwise, for example, div(10,
        // 3, 2) gives 3.33 and div(2, 3, 2) gives 0.67.
        return of(v1).divide(of(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static String round(BigDecimal value, int scale) {
        checkScale(scale);
        // HALF_UP turns 2.345 at scale 2 into 2.35. toPlainString writes 0.0000001 at scale 7 as
        // plain digits, where toString would give 1E-7.
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static void checkScale(int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
    }
}

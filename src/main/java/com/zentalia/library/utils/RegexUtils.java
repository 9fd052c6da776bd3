/*
 * Validates and masks mobile numbers and trims trailing zeros from decimal text, all with plain
 * string operations.
 */
package com.zentalia.library.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号与数字文本。
 */
public class RegexUtils {

    /** 简单手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    private RegexUtils() {
    }

    /**
     * 是否简单手机号（1 开头的 11 位数字）。
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    /**
     * 隐藏手机号中间 4 位：13812345678 → 138****5678。不足 11 位的原样返回（null 得空串）。
     */
    public static String phoneNoHide(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        // Only characters 3 to 6 are replaced. Anything past the 11th character stays, so a
        // 12-character input keeps 5 trailing characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 去掉小数末尾的 0，整数时连小数点一起去掉：3.500 → 3.5，3.00 → 3，30 → 30。null 得空串。
     */
    public static String subZeroAndDot(String s) {
        if (s == null) {
            return "";
        }
        // A dot at index 0, or no dot at all, leaves the text alone, so .50 and 30 come back
        // unchanged.
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}

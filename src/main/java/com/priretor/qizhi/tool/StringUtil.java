package com.priretor.qizhi.tool;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the live module.
 */
public class StringUtil {

    /** The text, or "" for null. */
    public static String formatNull(String text) {
        return text == null ? "" : text;
    }

    /** A time given in epoch seconds or milliseconds as "yyyy-MM-dd HH:mm"; other text as it is. */
    public static String format(String time) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return formatNull(time);
        }
        long value = Long.parseLong(time);
        if (value < 100000000000L) {
            value *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(value));
    }

    /** The number in the text (signs, digits and the point kept), "0" when there is none. */
    public static String formatNumberString(String text) {
        String number = text == null ? "" : text.replaceAll("[^0-9.+-]", "");
        return TextUtils.isEmpty(number) ? "0" : number;
    }

    /** The text ending in the suffix once. */
    public static String formatString(String text, String suffix) {
        String value = formatNull(text);
        return value.endsWith(suffix) ? value : value + suffix;
    }

    /** The text without any occurrence of the part. */
    public static String removeByType(String text, String part) {
        return formatNull(text).replace(part, "");
    }

    public static String urlDecoder(String text) {
        try {
            return URLDecoder.decode(formatNull(text), "UTF-8");
        } catch (Exception e) {
            return formatNull(text);
        }
    }
}

/*
 * Builds styled text with spans and parses query strings. Each styling method wraps the text in a
 * SpannableString, with null text becoming empty, and locates its target through indexOf. The
 * combined styles build on a single-style method and then add a second span.
 */
package com.zentalia.library.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串与富文本。带 sub 的方法给 text 中 sub 的最后一次出现加样式（"标签 值" 这类文本里就是值）；
 * sub 为空或不在 text 里时只返回无样式的文本。
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或长度为 0。
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 整段文字着色。
     */
    public static SpannableString spannableStringColor(String text, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * text 中的 sub 着色。
     */
    public static SpannableString spannableStringColor(String text, String sub, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = indexOf(span, sub);
        if (start >= 0) {
            // The span ends at start plus the length of sub, so in the text "Total 12" with sub
            // "12" it covers indices 6 and 7.
            span.setSpan(new ForegroundColorSpan(color), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * text 中的 sub 用 size（px）字号。
     */
    public static SpannableString spannableStringSize(String text, String sub, int size) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = indexOf(span, sub);
        if (start >= 0) {
            span.setSpan(new AbsoluteSizeSpan(size), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * text 中的 sub 用 size（px）字号并着色。
     */
    public static SpannableString spannableStringSize(String text, String sub, int size, int color) {
        SpannableString span = spannableStringSize(text, sub, size);
        // The span's text is unchanged, so this finds the same index as the size span, and both
        // spans cover the same characters.
        int start = indexOf(span, sub);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * text 中的 sub 加下划线并着色。
     */
    public static SpannableString spannableStringLine(String text, String sub, int color) {
        SpannableString span = spannableStringColor(text, sub, color);
        int start = indexOf(span, sub);
        if (start >= 0) {
            span.setSpan(new UnderlineSpan(), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 整段文字用 drawable 的图片显示（按图片固有尺寸）。
     */
    public static SpannableString spannableStringImg(String text, Drawable drawable) {
        // A span needs at least one character to replace, so empty text becomes one space.
        SpannableString span = new SpannableString(isEmpty(text) ? " " : text);
        if (drawable != null) {
            // ImageSpan draws within the drawable's bounds, so they are set from its intrinsic
            // size. A size of -1, meaning none, is clamped to 0.
            drawable.setBounds(0, 0, Math.max(drawable.getIntrinsicWidth(), 0), Math.max(drawable.getIntrinsicHeight(), 0));
            span.setSpan(new ImageSpan(drawable), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 把 URL（或只有查询串的文本）里 "?" 之后的 key=value&... 拆成 Map，key 转成小写，值原样。
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(url)) {
            return map;
        }
        String query = url.trim();
        // Without a question mark, the text counts as a bare query only if it contains an equals
        // sign, as in a=1&b=2. Plain text gives an empty map.
        int question = query.indexOf('?');
        if (question >= 0) {
            query = query.substring(question + 1);
        } else if (query.indexOf('=') < 0) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no equals sign or an empty key are skipped, so a?Id=5&x&=3&b= gives
            // {id=5, b=}. A later duplicate key overwrites an earlier one, and values are not
            // URL-decoded.
            if (eq <= 0) {
                continue;
            }
            map.put(pair.substring(0, eq).toLowerCase(), pair.substring(eq + 1));
        }
        return map;
    }

    private static int indexOf(CharSequence text, String sub) {
        if (isEmpty(sub)) {
            return -1;
        }
        return text.toString().lastIndexOf(sub);
    }
}

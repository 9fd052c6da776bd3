package com.zentalia.futures.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpannerUtils {

    /**
     * 设置文本框指定区间的颜色和字号
     *
     * @param startIndex 开始处
     * @param endIndex   结束处
     * @param size       字号  若为0 表示不需要处理字号
     * @param color      颜色  若为0 表示不需要处理颜色
     */
    public static void setSpanner(TextView textView, int startIndex, int endIndex,
                                  int size, int color) {

        // endIndex is exclusive and may equal the text length. An empty or reversed range leaves
        // the view untouched.
        if (textView == null || startIndex < 0 || endIndex < 0
                || startIndex >= endIndex || endIndex > textView.getText().length()) {
            return; // 若有某一个条件不满足，直接返回
        }

        // The text is copied as a plain String, so spans already on the view are dropped.
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        // A color of 0 means "skip", so fully transparent black cannot be applied this way.
        if (color != 0) { // 需要 处理颜色
            // INCLUSIVE_EXCLUSIVE means text inserted at startIndex takes the span, while text
            // inserted at endIndex does not.
            style.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        }

        if (size != 0) { // 需要 处理字号
            style.setSpan(new AbsoluteSizeSpan(size), startIndex, endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // This second setText carries both spans, because style already holds the color span.
            textView.setText(style);
        }

    }


    public static SpannableStringBuilder getSpannerBuilder(String text, int startIndex,
                                                           int endIndex, int size, int color) {

        if (text == null || startIndex < 0 || endIndex < 0 || startIndex >= endIndex || endIndex > text.length()) {
            return null; // 若有某一个条件不满足，直接返回
        }

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The color span and the size span are each applied when their value is non-zero.
        if (color != 0) { // 需要 处理颜色
            style.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (size != 0) { // 需要 处理字号
            style.setSpan(new AbsoluteSizeSpan(size), startIndex, endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return style;
        }

        // With both color and size at 0, this returns null rather than unstyled text.
        return color != 0 ? style : null;
    }

}

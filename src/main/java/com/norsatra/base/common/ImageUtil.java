/*
 * Formatting and measuring helpers for chart drawing, all static and stateless apart from one
 * shared flag. Prices arrive as scaled integers and longToPrice puts the decimal point back. The
 * volume, percent and date helpers build the short labels written beside the chart, and formatDate
 * reads the chart type recorded by DrawType to pick its pattern.
 */
package com.norsatra.base.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.math.BigDecimal;

/**
 * 画图用的工具：文字、字高，以及价格、成交量、百分比的格式化。
 * 价格在图中以整数保存，即实际价格乘以 10 的 point 次方（point 为小数位数）。
 */
public class ImageUtil {

    /** 涨（红） */
    private static final int COLOR_RISE = 0xFFED394D;
    /** 跌（绿） */
    private static final int COLOR_FALL = 0xFF77C846;
    /** 平（灰） */
    private static final int COLOR_LEVEL = 0xFF848EA0;

    /**
     * K线最近一页的数据少于一页的容量时为 true，表示更早的数据已取完。
     */
    public static boolean isKLDataEndBoo = false;

    /**
     * 在 (x, y) 处按基线画文字，文字为 null 时不画。
     */
    public static void drawText(String text, float x, float y, Paint paint, Canvas canvas) {
        // A null canvas or paint is skipped as well as null text, so callers need not check before
        // drawing.
        if (text == null || canvas == null || paint == null) {
            return;
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 一行文字占的高度（含行距）。
     */
    public static int getLineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative, so bottom - top is the font's whole extent; ceil rounds a fractional
        // height up so the line is never cut short.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * 字形的高度（ascent 到 descent）。
     */
    public static int getFontHeight(Paint.FontMetrics fm) {
        // ascent is negative above the baseline, so the difference is the positive glyph height.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 文字在给定字号下的宽度（像素，向上取整）。
     */
    public static int getStringWeight(String text, int textSize) {
        if (text == null) {
            return 0;
        }
        // A fresh default Paint is measured, so only the size counts; the typeface and other
        // settings of the caller's drawing paint are not applied.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * 十倍数的四舍五入进位：个位数（绝对值）不小于 5 时进 1（负数为 -1），否则 0。
     * 与 value / 10 相加即为 value / 10 四舍五入的结果。
     */
    public static int getOver(long value) {
        // Java's remainder keeps the sign of value: 47 gives 7 and returns 1 (47/10 + 1 = 5), -47
        // gives -7 and returns -1 (-4 - 1 = -5), and 44 gives 4 and returns 0.
        long rem = value % 10;
        if (rem >= 5) {
            return 1;
        }
        if (rem <= -5) {
            return -1;
        }
        return 0;
    }

    /**
     * 大于 0 为涨色，小于 0 为跌色，等于 0 为平色。
     */
    public static int getValueColor(int value) {
        if (value > 0) {
            return COLOR_RISE;
        } else if (value < 0) {
            return COLOR_FALL;
        }
        return COLOR_LEVEL;
    }

    /**
     * 整数价格转为带 point 位小数的文字，如 (35205, 1) 为 "3520.5"。
     */
    public static String longToPrice(long value, int point) {
        // valueOf(value, scale) places the decimal point scale digits from the right; a negative
        // point is treated as 0, which gives the plain integer.
        return BigDecimal.valueOf(value, Math.max(point, 0)).toPlainString();
    }

    /**
     * 同 {@link #longToPrice(long, int)}，用于指标值（通常以 2 位小数放大保存，int 或 long）。
     */
    public static String utilFuncIntToPrice(long value, int point) {
        return longToPrice(value, point);
    }

    /**
     * 保留两位小数（四舍五入），不是有限数时为 "--"。
     */
    public static String getDecimal(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "--";
        }
        // Going through Float.toString makes the rounding work on the digits the float prints as,
        // not on its longer binary expansion.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 放大 1000 倍的百分数转为文字，如 5000 为 "5.00%"。
     */
    public static String int2Percentage(long value) {
        // Scale 3 turns 12345 into 12.345, which rounds half-up to "12.35%".
        return BigDecimal.valueOf(value, 3).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "%";
    }

    /**
     * 成交量：不足一万照写，不足一亿以“万”为单位，其余以“亿”为单位，带两位小数。
     */
    public static String utilFuncLongToVol(long vol) {
        // The band is chosen by magnitude so negative volumes get the same unit: 123456 becomes
        // 12.3456, rounded to 12.35万.
        long abs = Math.abs(vol);
        if (abs < 10000L) {
            return String.valueOf(vol);
        } else if (abs < 100000000L) {
            return BigDecimal.valueOf(vol, 4).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        }
        return BigDecimal.valueOf(vol, 8).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
    }

    /**
     * K线日期文字。时间戳为 yyyyMMdd[HHmm[ss]]（非数字字符被忽略）。
     * 分钟K线为 "MM/dd HH:mm"，与 previous 同一天时只写 "HH:mm"；月K为 "yyyy/MM"，年K为 "yyyy"，
     * 其它为 "yyyy/MM/dd"（"/" 即 separator）。不足 8 位数字时原样返回。
     *
     * @param timestamp  K线的时间戳
     * @param klType     图像类型，见 {@link DrawType#getKlDescriptionType()}
     * @param separator  日期各段之间的分隔符
     * @param previous   前一个已写出的时间戳，可为空
     */
    public static String formatDate(String timestamp, int klType, String separator, String previous) {
        if (timestamp == null) {
            return "";
        }
        // Only digits are used, so separators such as '-', ' ' or ':' in the timestamp make no
        // difference.
        String digits = timestamp.replaceAll("\\D", "");
        if (digits.length() < 8) {
            return timestamp;
        }
        String year = digits.substring(0, 4);
        String month = digits.substring(4, 6);
        String day = digits.substring(6, 8);
        // Image types 1 to 5 are the minute periods; a minute timestamp shorter than 12 digits
        // falls through to the date-only forms below.
        boolean minute = klType > DrawType.TYPE_RT && klType <= DrawType.TYPE_KL_MINUTE_LAST;
        if (minute && digits.length() >= 12) {
            String time = digits.substring(8, 10) + ":" + digits.substring(10, 12);
            String prev = previous == null ? "" : previous.replaceAll("\\D", "");
            // Same day means the first eight digits (yyyyMMdd) match; an empty or short previous
            // always gives the full month, day and time.
            if (prev.length() >= 8 && prev.substring(0, 8).equals(digits.substring(0, 8))) {
                return time;
            }
            return month + separator + day + " " + time;
        }
        if (klType == DrawType.TYPE_KL_MONTH) {
            return year + separator + month;
        }
        if (klType == DrawType.TYPE_KL_YEAR) {
            return year;
        }
        return year + separator + month + separator + day;
    }
}

/*
 * Turns epoch milliseconds into text and text back into milliseconds using the shared static
 * formats declared here. Formatting goes through date2String, which both milliseconds2String
 * overloads reach after wrapping the value in a Date. Parsing goes through string2Milliseconds.
 * Each of these takes the lock on the format object passed in, so every caller sharing an instance
 * takes turns on it.
 */
package com.zentalia.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与字符串互转。格式按界面的用法定：
 * <ul>
 * <li>DEFAULT_SDF4：服务端时间串（成交、信号、开仓时间）yyyyMMddHHmmss，前 8 位即日期；</li>
 * <li>DEFAULT_SDF6：条件单时间条件的值 yyyyMMddHHmmss（= DEFAULT_SDF12 + "00"），成交明细也按此显示；</li>
 * <li>DEFAULT_SDF12：条件单提交的时间（到分钟）yyyyMMddHHmm；</li>
 * <li>DEFAULT_SDF11：条件单触发时间标签（选到年月日时分）yyyy-MM-dd HH:mm；</li>
 * <li>DEFAULT_SDF2：收益曲线上的日期 yyyy-MM-dd；</li>
 * <li>DEFAULT_SDF7：直播间信号卡片的时间 MM-dd HH:mm；</li>
 * <li>DEFAULT_SDF8：策略信号与开仓时间 MM-dd HH:mm:ss；</li>
 * <li>DEFAULT_SDF9：持仓的开仓时间 yyyy-MM-dd HH:mm；</li>
 * <li>milliseconds2String(long) 的默认格式：按日期分组的标题 yyyy-MM-dd。</li>
 * </ul>
 * SimpleDateFormat 不是线程安全的，这里的格式化和解析都锁住所用的格式对象。
 */
public class TimeUtils {

    /**
     * Same pattern as DEFAULT_SDF2 but a separate private instance, so the default conversion
     * locks a different object from callers that pass DEFAULT_SDF2.
     */
    private static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * DEFAULT_SDF4 and DEFAULT_SDF6 share one pattern but are distinct objects, so each has its
     * own lock.
     */
    public static final SimpleDateFormat DEFAULT_SDF4 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF6 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF7 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF8 = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF9 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Same pattern as DEFAULT_SDF9, kept as a separate instance with its own lock.
     */
    public static final SimpleDateFormat DEFAULT_SDF11 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * DEFAULT_SDF6 without the trailing seconds field, so text made here plus "00" parses with
     * DEFAULT_SDF6.
     */
    public static final SimpleDateFormat DEFAULT_SDF12 = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

    private TimeUtils() {
    }

    /**
     * 当前时间（毫秒）。
     */
    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * 毫秒 → 日期串（yyyy-MM-dd）。
     */
    public static String milliseconds2String(long milliseconds) {
        // The output follows the default time zone and locale taken when the formats were created,
        // so the same millisecond value can give different dates on different devices.
        return milliseconds2String(milliseconds, DEFAULT_SDF);
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return date2String(new Date(milliseconds), format);
    }

    /**
     * 时间串 → 毫秒；为空或格式不符时为 -1。
     */
    public static long string2Milliseconds(String time, SimpleDateFormat format) {
        // A blank string never reaches the parser and gets the same -1 as a parse failure.
        if (time == null || time.isEmpty()) {
            return -1;
        }
        synchronized (format) {
            try {
                // DateFormat.parse(String) parses from the beginning and need not consume the
                // whole text, so trailing characters after a valid time are ignored rather than
                // rejected.
                return format.parse(time).getTime();
            } catch (ParseException e) {
                return -1;
            }
        }
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(date);
        }
    }
}

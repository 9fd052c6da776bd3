/*
 * Static helpers that convert between date text, Date objects and epoch milliseconds using
 * SimpleDateFormat patterns, and that build relative labels such as 今天 and 昨天 for display. Every
 * method builds its own SimpleDateFormat, so no formatter state is shared between calls or
 * threads. The parsing helpers handle failure differently: getDate falls back to an empty string,
 * getFormTime and getLongTime fall back to 0, and parseDate throws ParseException to the caller.
 * FileUtil uses formatDate to name its log files.
 */
package com.priretor.qizhi.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYYMMDD = "yyyyMMdd";
    public static final String YYYY_MM = "yyyy-MM";

    /**
     * 将输入的字符串转成指定的日期格式
     * @param old  原始的输入
     * @param oldFormat     原始的输入格式
     * @param format        准备输出的格式
     */
    public static String getDate(String old, String oldFormat, String format) {
        // Stays empty unless both parsing and reformatting succeed, so any failure, including a
        // null input or text that does not match oldFormat, yields an empty string.
        String date = "";
        try{
            SimpleDateFormat oldformat = getDateFormat(oldFormat);
            Date oldDate = oldformat.parse(old);
            SimpleDateFormat alterformat = getDateFormat(format);
            date = alterformat.format(oldDate);
        }catch (Exception e){
            return date;
        }
        return date;
    }

    public static SimpleDateFormat getDateFormat(String format){
        // Returns a fresh instance on each call, since SimpleDateFormat keeps parse state in the
        // object and is not synchronized.
        return new SimpleDateFormat(format);
    }

    /**
     * Unlike getDate, text that does not match pattern is reported to the caller as ParseException
     * instead of being swallowed.
     */
    public static Date parseDate(String str, String pattern) throws ParseException{
        SimpleDateFormat smdf = new SimpleDateFormat(pattern);
        return smdf.parse(str);
    }

    public static String getDateText(Date date){
        Calendar c1 = Calendar.getInstance();

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);

        // Local calendar days apart, e.g. 1 for yesterday (also across a new year), shown as 昨天.
        int dataMinus = (int) (localDay(c1) - localDay(c2));

        // A date in the future gives a negative difference and, like any gap over two days, falls
        // through to the month-day form.
        if(dataMinus == 0){
            return "今天";
        } else if(dataMinus == 1){
            return "昨天";
        } else if(dataMinus == 2){
            return "前天";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            return format.format(date);
        }
    }

    private static long localDay(Calendar c) {
        // Adds the zone and daylight offsets to the UTC milliseconds so that dividing by
        // 86,400,000 splits days at local midnight; in UTC+8, 23:30 and 00:30 the next morning
        // count as one day apart, even though both fall on the same UTC day.
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24L * 3600 * 1000);
    }

    public static String getMMDDDateText(Date date){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(date);
    }

    public static String getHHMMTimeText(Date date){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Returns the epoch milliseconds of Strtime under format, or 0 when parsing fails; getLongTime
     * does the same with its arguments swapped.
     */
    public static long getFormTime(String Strtime, String format){
        SimpleDateFormat sdf = getDateFormat(format);
        try{
            return sdf.parse(Strtime).getTime();
        }catch (Exception e){
            return 0;
        }
    }

    public static String formatDateTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Null or empty text gets an empty string before any parsing is tried.
        if (date == null || "".equals(date)) {
            return "";
        }

        Date nowDate = null;
        try {
          nowDate = format.parse(date);
        } catch (ParseException e) {
          e.printStackTrace();
        }
        if (nowDate == null) {
          return "";
        }

        Calendar today = Calendar.getInstance();
        // nowFormat becomes today's local midnight: it copies today's date and zeroes the hour,
        // minute and second.
        Calendar nowFormat = Calendar.getInstance();
        nowFormat.set(Calendar.YEAR, today.get(Calendar.YEAR));
        nowFormat.set(Calendar.MONTH, today.get(Calendar.MONTH));
        nowFormat.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        nowFormat.set(Calendar.HOUR_OF_DAY, 0);
        nowFormat.set(Calendar.MINUTE, 0);
        nowFormat.set(Calendar.SECOND, 0);

        Calendar yesterdayFormat = Calendar.getInstance();
        yesterdayFormat.set(Calendar.YEAR, today.get(Calendar.YEAR));
        yesterdayFormat.set(Calendar.MONTH, today.get(Calendar.MONTH));
        // Subtracting one day relies on Calendar's lenient mode: on the first of a month the day
        // becomes 0 and rolls back to the last day of the previous month.
        yesterdayFormat.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) - 1);
        yesterdayFormat.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayFormat.set(Calendar.MINUTE, 0);
        yesterdayFormat.set(Calendar.SECOND, 0);

        Calendar nowdate = Calendar.getInstance();
        nowdate.setTime(nowDate);
        try {
          // Parses the same text again (it already parsed above) to get the HH:mm part shown after
          // the label.
          String today_date = getHHMMTimeText(parseDate(date, "yyyy-MM-dd HH:mm:ss"));

          // A time later than today's midnight gives 今天, a time between yesterday's midnight and
          // today's gives 昨天, and anything older falls back to month-day and hour:minute without
          // the year.
          if (nowdate.after(nowFormat)) {
            return "今天 " + today_date;
          } else if (nowdate.before(nowFormat) && nowdate.after(yesterdayFormat)) {
            return "昨天 " + today_date;
          } else {
            return getMmDdHHss(parseDate(date, "yyyy-MM-dd HH:mm:ss"));
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }

        return "";
      }
    public static String getMmDdHHss(Date date){
        // Outputs month-day and hour:minute, with no seconds and no year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }
    public static String getMmDdHhMmSs(Date date){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 返回指定格式日期字符串
     */
    public static String formatDateToStr(Date date, String pattern){
        SimpleDateFormat smdf = new SimpleDateFormat(pattern);
        return smdf.format(date);
    }

    /**
     * 格式化日期，返回格式化后的字符串
     */
    public static String formatDate(String format, long time) {
        // time is in epoch milliseconds, so the text is rendered in the device's default time
        // zone.
        Date now = new Date(time);
        SimpleDateFormat formatter = getDateFormat(format);
        return formatter.format(now);
    }

    public static long getLongTime(String pattern, String dateStr) {
        SimpleDateFormat smdf = getDateFormat(pattern);
        try {
            return smdf.parse(dateStr).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}

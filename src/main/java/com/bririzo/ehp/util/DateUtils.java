/*
 * Converts between millisecond timestamps, formatted date strings and calendar fields. Formatting
 * and parsing build a new SimpleDateFormat on each call, using the default locale and time zone.
 * The other methods read a fresh Calendar, either for the current moment or for a given month.
 * getTakingTime turns two timestamp strings into duration text.
 */
package com.bririzo.ehp.util;

import com.xiaocoder.android.fw.general.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /** yyyy-MM-dd格式 */
    public static final String FORMAT_YYYYMMDD_STRIPING = "yyyy-MM-dd";

    /** yyyy-MM-dd HH:mm:ss格式 */
    public static final String FORMAT_YYYYMMDDHHMMSS_STRIPING = "yyyy-MM-dd HH:mm:ss";

    /** 'MM月dd日'格式 */
    public static final String FORMAT_MMDD_STRIPING = "MM\u6708dd\u65e5";

    /**
     * 日期转换成yyyy-MM-dd字符串
     * 
     * @param times 毫秒时间戳
     */
    public static String DateFormat(String times) {
        return DateFormat(times, DateUtils.FORMAT_YYYYMMDD_STRIPING);
    }

    /**
     * 毫秒时间戳转换为指定格式的日期字符串
     * 
     * @param times 毫秒时间戳
     */
    public static String DateFormat(String times, String template) {
        // A blank input gives "" rather than a formatted epoch; the conversion to a number is left
        // to UtilString.toLong.
        if (UtilString.isBlank(times)) {
            return "";
        } else {
            // A new formatter on each call means no SimpleDateFormat instance, which is not
            // thread-safe, is shared between threads.
            SimpleDateFormat sdr = new SimpleDateFormat(template);
            Date date = new Date(UtilString.toLong(times));
            String formatString = sdr.format(date);
            return formatString;
        }
    }

    /**
     * 日期字符串转为毫秒，如2016-04-27，解析失败返回-1
     */
    public static long dateToLong(String times, String pattern) {
        // Any failure, including a null input or a bad pattern, returns -1. A successful parse of
        // "2016-04-27" with "yyyy-MM-dd" gives that day's midnight in the default time zone.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date date = sdf.parse(times);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @param simpleFormat
     *            格式模板 （比如 MM/dd 或者 HH:mm 或者 yyyyMMdd168）
     * @return 按照指定格式返回时间值
     */
    public static String getTime(String simpleFormat) {
        // A malformed pattern makes the SimpleDateFormat constructor throw, which yields "".
        try {
            Date date = new Date();
            SimpleDateFormat sd = new SimpleDateFormat(simpleFormat);
            return sd.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得某月的天数
     */
    public static int getDateNum(int year, int month) {
        int iMonthDays = 0;

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // month is 1-based and is turned into Calendar's 0-based month, and clear() keeps the
        // current time from affecting the result, so February of a leap year gives 29.
        cal.set(Calendar.MONTH, month - 1);
        iMonthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        return iMonthDays;
    }

    /**
     * 获取某个月第一天是星期几；一周从周日开始时周一为1、周日为7，否则为Calendar.DAY_OF_WEEK的值
     */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        boolean isBefore = calendar.getFirstDayOfWeek() == Calendar.SUNDAY;

        int dateOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Only when the week starts on Sunday is the value shifted, so Monday becomes 1 and
        // Sunday's 1 drops to 0 and becomes 7. The short-circuit means the decrement never runs in
        // other locales, where the raw value is returned with Sunday as 1.
        return (isBefore && --dateOfWeek == 0) ? 7 : dateOfWeek;
    }

    public static String getTakingTime(String startTime, String endTime) {
        String time = "0\u5c0f\u65f60\u5206";
        try {
            long startMillis = Long.valueOf(startTime);
            long endMillis = Long.valueOf(endTime);
            // Example: 3,725,000 ms gives timeR 3725, minute 62, hour 1 and min 2, so the text is
            // built from 1 and 2. A span of 45,000 ms makes hour and min 0, so the 45 seconds are
            // shown instead. A negative span of a minute or more keeps the preset text, and one
            // under a minute shows negative seconds.
            long timeR = (endMillis - startMillis) / 1000;
            long minute = timeR / 60;
            long hour = minute / 60;
            long min = minute % 60;
            if (hour > -1 && min > -1) {
                time = hour + "\u5c0f\u65f6" + min + "\u5206";
            }
            if (hour == 0 && min == 0) {
                time = timeR + "\u79d2";
            }
        } catch (Exception e) {
        }
        return time;
    }
    
    /**
     * 获取年份
     * 
     */
    public static int getYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }
    
    /**
     * 获取月份
     * 
     */
    public static int getMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives 1 for January, the same convention as the month
        // arguments above.
        return c.get(Calendar.MONTH) + 1;
    }
    
    /**
     * 获取日
     * 
     */
    public static int getDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 获取小时
     * 
     */
    public static int getHour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }
    
    /**
     * 获取分
     * 
     */
    public static int getMinute() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }
}

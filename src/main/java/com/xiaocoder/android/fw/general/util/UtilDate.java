package com.xiaocoder.android.fw.general.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class UtilDate {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 会话列表的时间：今天"HH:mm"，昨天"昨天"，今年"MM-dd"，更早"yyyy-MM-dd" */
    public static String convertTimeToFormat(long time) {
        Calendar now = Calendar.getInstance();
        Calendar that = Calendar.getInstance();
        that.setTimeInMillis(time);
        int days = dayDiff(now, that);
        if (days == 0) {
            return format("HH:mm", time);
        } else if (days == 1) {
            return "昨天";
        } else if (now.get(Calendar.YEAR) == that.get(Calendar.YEAR)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /** 聊天详情的时间：今天"HH:mm"，昨天"昨天 HH:mm"，今年"MM月dd日 HH:mm"，更早"yyyy年MM月dd日 HH:mm" */
    public static String convertChatDetailTimeFormatFinalMethed(long time) {
        Calendar now = Calendar.getInstance();
        Calendar that = Calendar.getInstance();
        that.setTimeInMillis(time);
        int days = dayDiff(now, that);
        if (days == 0) {
            return format("HH:mm", time);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", time);
        } else if (now.get(Calendar.YEAR) == that.get(Calendar.YEAR)) {
            return format("MM月dd日 HH:mm", time);
        }
        return format("yyyy年MM月dd日 HH:mm", time);
    }

    private static int dayDiff(Calendar now, Calendar that) {
        Calendar a = (Calendar) now.clone();
        Calendar b = (Calendar) that.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((a.getTimeInMillis() - b.getTimeInMillis()) / (24.0 * 3600 * 1000));
    }

    /** 倒计时的毫秒数显示为"HH:mm:ss" */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 今天往后number个单位（天、周、月、年）的日期，"yyyy-MM-dd" */
    public static String addDate(String unit, int number) {
        Calendar calendar = Calendar.getInstance();
        if ("周".equals(unit)) {
            calendar.add(Calendar.DAY_OF_MONTH, number * 7);
        } else if ("月".equals(unit) || "个月".equals(unit)) {
            calendar.add(Calendar.MONTH, number);
        } else if ("年".equals(unit)) {
            calendar.add(Calendar.YEAR, number);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, number);
        }
        return format("yyyy-MM-dd", calendar.getTimeInMillis());
    }
}

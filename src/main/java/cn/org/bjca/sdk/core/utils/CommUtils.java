package cn.org.bjca.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CommUtils {

    public static Date getDate(String format, String time) throws ParseException {
        return new SimpleDateFormat(format, Locale.CHINA).parse(time);
    }

    public static String getSysTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** 两个日期（yyyy-MM-dd 开头）相差的天数，解析失败为 0 */
    public static int getIntervalDay(String startDate, String endDate) {
        try {
            long start = getDate("yyyy-MM-dd", startDate).getTime();
            long end = getDate("yyyy-MM-dd", endDate).getTime();
            return (int) ((end - start) / (24L * 60 * 60 * 1000));
        } catch (Exception e) {
            Logs.e("getIntervalDay", e);
            return 0;
        }
    }
}

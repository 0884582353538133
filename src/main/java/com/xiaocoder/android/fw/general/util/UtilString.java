package com.xiaocoder.android.fw.general.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class UtilString {

    /** null、空串、全是空白或"null"都算空 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** 全部为空才返回true */
    public static boolean isAllBlank(String... strs) {
        for (String str : strs) {
            if (!isBlank(str)) {
                return false;
            }
        }
        return true;
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            try {
                return (long) Double.parseDouble(str.trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double toDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** "true"/"1"为true，"false"/"0"为false，其它为默认值 */
    public static boolean toBool(String str, boolean defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        String s = str.trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return defaultValue;
    }

    /** 去掉最后一个字符（如拼接后多余的逗号） */
    public static String getStringWithoutLast(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return str.substring(0, str.length() - 1);
    }

    /** 去掉最后一个mark及其后面的内容，没有mark时原样返回 */
    public static String getStringWithoutLast(String str, String mark) {
        if (str == null || mark == null) {
            return str;
        }
        int index = str.lastIndexOf(mark);
        return index < 0 ? str : str.substring(0, index);
    }

    /** 最后一个mark后面的内容，没有mark时原样返回 */
    public static String getStringFromLastIndex(String str, String mark) {
        if (str == null || mark == null) {
            return str;
        }
        int index = str.lastIndexOf(mark);
        return index < 0 ? str : str.substring(index + mark.length());
    }

    /** 地址最后一段的名字，去掉扩展名和其中的"."、"-"、"_" */
    public static String getHttplastnameWithoutDotAndLine(String url) {
        if (url == null) {
            return null;
        }
        String name = url.substring(url.lastIndexOf("/") + 1);
        int dot = name.lastIndexOf(".");
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name.replace(".", "").replace("-", "").replace("_", "");
    }

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNum(String str) {
        return str != null && PHONE.matcher(str.trim()).matches();
    }
}

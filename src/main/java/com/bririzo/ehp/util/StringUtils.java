package com.bririzo.ehp.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具：金额（分与元）、表情、正则
 */
public class StringUtils {

    /** 姓名：汉字、字母和间隔号 */
    private static final String NAME_REGEX = "^[\\u4e00-\\u9fa5a-zA-Z·•]+$";

    /**
     * 是否含表情符号（补充平面字符和常见符号表情区）
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0xFE0F || c == 0x200D) {
                return true;
            }
        }
        return false;
    }

    public static String getNameRegex() {
        return NAME_REGEX;
    }

    public static boolean isAccordPattern(String text, String regex) {
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }

    /**
     * 金额（分）转为元, 保留两位小数
     */
    public static String getMoneyString(long fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * 金额字符串（分）转为 long, 不是数字时为 0
     */
    public static long getMoneyLong(String fen) {
        try {
            return new BigDecimal(fen.trim()).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 金额字符串（分）转为元
     */
    public static String getMoney(String fen) {
        return getMoneyString(getMoneyLong(fen));
    }
}

package com.bririzo.sign.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 手机号中间四位打码：138****1234
     */
    public static String encPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}

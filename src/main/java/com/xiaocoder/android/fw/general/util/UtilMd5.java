package com.xiaocoder.android.fw.general.util;

import java.security.MessageDigest;

/**
 * md5
 */
public class UtilMd5 {

    /** utf-8字符串的md5，32位小写十六进制 */
    public static String MD5Encode(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

package cn.org.bjca.sdk.core.utils;

import java.util.regex.Pattern;

public final class ValidatorUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** 11 位、1 开头的手机号 */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}

package cn.org.bjca.wsecx.outter.util;

public class Strings {

    /**
     * 容器名只允许字母、数字、'-'、'.'、'@'（"_" 是存储表名的分隔符）
     */
    public static boolean invaildText(String text) {
        return text == null || !text.matches("[A-Za-z0-9.@\\-]+");
    }
}

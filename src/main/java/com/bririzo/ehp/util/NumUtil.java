/*
 * Formats and calculates with numbers that carry two-decimal money values. The formatting methods
 * take a DecimalFormat from the default locale and apply a pattern, so grouping and decimal signs
 * follow that locale. The arithmetic methods turn each double into a BigDecimal through its
 * decimal string, so the operation is exact in decimal before the result is converted back to
 * double. String overloads parse their input and forward it to the double versions.
 */
package com.bririzo.ehp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 工具类 保留位数为2，加， 从后往前每3位加一个“，”
 *
 */
public class NumUtil {

    /**
     * 直接截断，没有逗号
     */
    public static String decimalFormatForIntNoCommas(double value) {
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        decimalFormat.applyPattern("##0");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // The int cast truncates toward zero to two decimals, and the pattern then drops the
        // fraction with DOWN: 12.789 shows "12" and -12.7 shows "-12". Values past the int range
        // after multiplying by 100 clamp, so 3e7 shows "21474836".
        double d_tr = (int)(value * 100);
        return decimalFormat.format(d_tr / 100);
    }

    /**
     * 直接截断，没有逗号
     */
    public static String decimalFormatForIntNoCommas(String value) {
        // Double.valueOf throws NumberFormatException on unparsable text and NullPointerException
        // on null.
        return decimalFormatForIntNoCommas(Double.valueOf(value));
    }

    /**
     * 直接截断，有逗号
     */
    public static String decimalFormatForInt(double value) {
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        decimalFormat.applyPattern("#,##0");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // Same truncation as above, but with grouping: 1234567.89 shows "1,234,567".
        double d_tr = (int)(value * 100);
        return decimalFormat.format(d_tr / 100);
    }

    /**
     * 直接截断，有逗号
     */
    public static String decimalFormatForInt(String value) {
        return decimalFormatForInt(Double.valueOf(value));
    }

    public static String decimalFormat(double value) {
        return decimalFormat(String.valueOf(value));
    }

    public static String decimalFormat(String value) {

        double dValue = 0;
        try {
            // Unparsable or null input is swallowed here, so it formats as "0.00".
            dValue = Double.valueOf(value);
        } catch (Exception e) {
        }
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        decimalFormat.applyPattern("#,##0.00");
        BigDecimal b1 = new BigDecimal(Double.toString(dValue));
        BigDecimal b2 = new BigDecimal(Double.toString(100));
        // DecimalFormat rounds HALF_EVEN by default; "1234.5" gives "1,234.50".
        return decimalFormat.format(b1.multiply(b2).doubleValue() / 100);

    }

    /**
     * 限制输入框输入小数位
     */
    public static String LimitNumber(int length, String tempStr) {
        // Cuts the part after the only dot to length digits, so LimitNumber(2, "3.14159") is
        // "3.14". Text with no dot or several dots, a length of 0 or less, and "3." (split drops
        // the trailing empty part) all come back unchanged.
        String[] strArr = tempStr.split("\\.");
        if (2 == strArr.length && 0 < length) {
            if (length < strArr[1].length()) {
                String sub = strArr[1].substring(0, length);
                return strArr[0] + "." + sub;
            }
        }
        return tempStr;
    }

    /***
     * 根据传入的格式parttern返回数字格式
     *
     * @param parttern
     * @param value
     * @return
     */

    public static String decimalFormat(String parttern, String value) {
        double d;
        DecimalFormat decimalFormat;
        try {
            d = Double.valueOf(value);
            decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
            decimalFormat.applyPattern(parttern);
        } catch (Exception e) {
            // An unparsable value and an invalid pattern both give "0".
            return "0";
        }
        return decimalFormat.format(d);

    }

    /**
     * 使用BigDecimal对数据向下取整保留小数（ROUND_FLOOR）
     *
     * @param scale 保留几位小数
     * @return 保留后数据
     */
    public static double saveNum(double value, int scale) {

        // FLOOR rounds toward negative infinity: with scale 2, 1.239 gives 1.23 and -1.231 gives
        // -1.24.
        double d = new BigDecimal(String.valueOf(value)).divide(BigDecimal.ONE, scale, RoundingMode.FLOOR).doubleValue();

        return d;
    }

    /**
     * 使用BigDecimal将元转换为分，并且舍掉小数，
     * 例如：0.10 -> 10分 10.9->1090
     *
     * @param value 以元为单位
     * @return 以分为单位
     */
    public static long yuan2FenBigDecimal(double value) {

        // longValue drops the fraction: 10.999 gives 1099 fen and 0.1 gives 10.
        long l = new BigDecimal(String.valueOf(value)).multiply(new BigDecimal("100")).longValue();

        return l;
    }

    /**
     * 提供精确的加法运算
     * 例如：add(2.0,1.2)=3.2
     * @param v1 被加数
     * @param v2 加数
     * @return 和
     */
    public static double add(double v1, double v2) {

        // Going through String.valueOf makes 0.1 + 0.2 give 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        double d = b1.add(b2).doubleValue();

        return d;
    }

    /**
     * 提供精确的减法运算
     * 例如：sub(3.2,2.0)=1.2
     * @param v1 被减数
     * @param v2 减数
     * @return 差
     */
    public static double sub(double v1, double v2) {

        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        double d = b1.subtract(b2).doubleValue();

        return d;
    }

    /**
     * 提供精确的乘法运算。
     * 例如：mul(12,2)=24
     * @param v1 被乘数
     * @param v2 乘数
     * @return 积
     */
    public static double mul(double v1, double v2) {

        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        double d = b1.multiply(b2).doubleValue();

        return d;
    }

    /**
     * 提供（相对）精确的除法运算,当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入
     * 例如：div(1.2,1.0,1)=1.2
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        // A zero divisor makes BigDecimal.divide throw ArithmeticException. HALF_UP gives div(2,
        // 3, 2) = 0.67.
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        //ROUND_HALF_UP
        double d = b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();

        return d;
    }

    /**
     * 将元转换为分，并且舍掉小数，
     * 例如：0.10 -> 10分 10.9->1090
     *
     * @param value 以元为单位
     * @return 以分为单位
     */
    public static long yuan2Fen(double value) {

        long l = yuan2FenBigDecimal(value);

        return l;
    }

}

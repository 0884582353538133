/*
 * Limits text typed into an amount field to digits and decimal points, with at most one point and
 * two digits after it. Android calls filter for each edit: returning "" rejects the inserted text,
 * and any other return value is inserted in its place.
 */
package com.bririzo.ehp.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.xiaocoder.android.fw.general.application.XCApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义输入过滤器(用于约束输入金额的小数位数)
 */

public class CashierInputFilter implements InputFilter {

    /** 小数小数点 */
    private static final String POINTER = ".";

    /** 数字0 */
    private static final String ZERO = "0";

    /** 小数点后的数字的长度 */
    private static final int POINTER_LENGTH = 2;

    /** 最大值 */
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    private Pattern mPattern;

    public CashierInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();
        // 验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        // 验证非数字或者小数点的情况

        Matcher matcher = mPattern.matcher(source);
        // The pattern admits only digits and dots, so a paste containing any other character is
        // dropped as a whole.
        if (!matcher.matches()) {
            return "";
        }

        // 验证小数点精度，保证小数点后只能输入两位
        if (destText.contains(POINTER)) {
            if (sourceText.contains(POINTER)) {
                return "";
            }
            int index = destText.indexOf(POINTER);
            int lastIndex = destText.indexOf(POINTER);
            int length = destText.length() - lastIndex - 1;
            XCApplication.base_log.newE("MYM---------dstart:" + dstart + " pointIndex:" + index + " length:" + length + " POINTER_LENGTH:" + POINTER_LENGTH);
            // Example: with "12.34" in the field the point is at index 2 and two decimals already
            // exist, so typing at position 5 is refused, while typing at position 1, before the
            // point, is allowed.
            if (dstart >= index + 1 && length >= POINTER_LENGTH) {
                return "";
            }
        }


        return dest.subSequence(dstart, dend) + sourceText;
    }
}

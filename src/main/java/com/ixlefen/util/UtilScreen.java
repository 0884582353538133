package com.ixlefen.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class UtilScreen {

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

package cn.org.bjca.sdk.core.utils;

import android.content.Context;

/**
 * 按名字取资源 id（SDK 的布局与控件）
 */
public final class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

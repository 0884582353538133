package cn.org.bjca.sdk.core.utils;

import android.util.Log;

public final class Logs {
    private static final String TAG = "YWX_SDK";
    public static boolean enabled = true;

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg), throwable);
        }
    }
}

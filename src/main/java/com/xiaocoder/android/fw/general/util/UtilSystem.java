package com.xiaocoder.android.fw.general.util;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

/**
 * 应用与设备信息
 */
public class UtilSystem {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 设备id：ANDROID_ID，取不到时随机生成一个 */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (UtilString.isBlank(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    /** 应用是否在前台 */
    public static boolean isAppToForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 应用是否在后台 */
    public static boolean isApplicationToBackground(Context context) {
        return !isAppToForeground(context);
    }
}

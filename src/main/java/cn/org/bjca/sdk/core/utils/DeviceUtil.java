package cn.org.bjca.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机设备 ID：首次使用时生成并保存，清除证书时一并清除
 */
public final class DeviceUtil {
    private static final String FILE = "ywqDevice";
    private static Context appContext;
    private static String deviceId;

    public static synchronized String getDeviceId(Context context) {
        appContext = context.getApplicationContext();
        if (deviceId == null) {
            SharedPreferences prefs = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            deviceId = prefs.getString("deviceId", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", deviceId).commit();
            }
        }
        return deviceId;
    }

    public static synchronized void clearDeviceId() {
        deviceId = null;
        if (appContext != null) {
            appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
}

package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 组件的键值存储（SERV_URL、APP_ID、APP_POLICY、CURRENT_MSSP_ID ...）
 */
public class ShareStoreUtil {
    private static final String STORE_FILE = "signetStore";
    private static final String OLD_STORE_FILE = "MsspClient";

    public static String getInfo(Context context, String key) {
        return prefs(context, STORE_FILE).getString(key, "");
    }

    public static void setInfo(Context context, String key, String value) {
        prefs(context, STORE_FILE).edit().putString(key, value).commit();
    }

    /** 旧版本组件存下的值 */
    public static String getOldInfo(Context context, String key) {
        return prefs(context, OLD_STORE_FILE).getString(key, "");
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

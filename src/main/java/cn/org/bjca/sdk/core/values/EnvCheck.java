package cn.org.bjca.sdk.core.values;

import android.content.Context;

import cn.org.bjca.sdk.core.utils.Logs;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务地址：从随应用发布的设置文件 assets/bjca.properties 读取（doctorUrl：医网签服务，signetUrl：协同签名服务）
 */
public final class EnvCheck {
    private static final String SETTINGS_FILE = "bjca.properties";
    private static final Properties settings = new Properties();

    public static synchronized void load(Context context) {
        if (!settings.isEmpty()) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(SETTINGS_FILE);
            settings.load(in);
            in.close();
        } catch (Exception e) {
            Logs.e("读取 " + SETTINGS_FILE + " 失败", e);
        }
    }

    public static String getUrlByEnvType(EnvType envType) {
        return settings.getProperty("doctorUrl");
    }

    public static String getSignetUrl() {
        return settings.getProperty("signetUrl");
    }
}

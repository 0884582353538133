package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.org.bjca.sdk.core.utils.Logs;

/**
 * 日志开关：只在可调试的应用中输出
 */
public final class LogModel {
    private static LogModel instance;
    private final Context context;

    private LogModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogModel getInstance(Context context) {
        if (instance == null) {
            instance = new LogModel(context);
        }
        return instance;
    }

    public void init() {
        Logs.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

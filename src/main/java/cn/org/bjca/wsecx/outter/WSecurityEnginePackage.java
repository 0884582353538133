package cn.org.bjca.wsecx.outter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.wsecx.core.impl.SoftWSecurityEngine;
import cn.org.bjca.wsecx.interfaces.ConnectionDevice;

/**
 * 引擎入口：init 创建软证书引擎并初始化环境。
 */
public class WSecurityEnginePackage {

    public static IWSecurityEngine constainer;

    private static Context appContext;

    public static synchronized void init(Context context) {
        if (constainer == null || appContext != context) {
            IWSecurityEngine engine = new SoftWSecurityEngine();
            engine.setEnv(context);
            appContext = context;
            constainer = engine;
        }
    }

    public static IWSecurityEngine getConstainer() {
        return constainer;
    }

    /**
     * 已绑定的蓝牙介质（prefs "bjcaInfo" 中的 cert、picBase），没有时返回 null
     */
    public static ConnectionDevice getBinderDevice() {
        if (appContext == null) {
            return null;
        }
        SharedPreferences sp = appContext.getSharedPreferences("bjcaInfo", Context.MODE_PRIVATE);
        String cert = sp.getString("cert", null);
        if (cert == null) {
            return null;
        }
        return new ConnectionDevice(cert, sp.getString("picBase", null));
    }
}

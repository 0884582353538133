package cn.org.bjca.sdk;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests: drop the SDK's singletons that hold a Context.
 */
public final class SdkStatics {
    private static final String[][] FIELDS = {
            {"cn.org.bjca.sdk.core.manage.LocalDataManager", "mContextRef"},
            {"cn.org.bjca.sdk.core.inner.values.GlobalValue", "mGlobalValue"},
            {"cn.org.bjca.sdk.core.values.DoctorUrl", "instance"},
            {"cn.org.bjca.sdk.core.utils.DeviceUtil", "appContext"},
            {"cn.org.bjca.sdk.core.utils.DeviceUtil", "deviceId"},
            {"cn.org.bjca.sdk.core.inner.model.LogModel", "instance"},
            {"cn.org.bjca.signet.component.core.database.CoreDataBaseDao", "daoInstance"},
            {"cn.org.bjca.signet.sdk.SignetSDKInstance", "instance"},
            {"cn.org.bjca.signet.component.core.utils.CalculateUtil", "initSeed"},
    };

    public static void reset() throws Exception {
        for (String[] f : FIELDS) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            Object old = field.get(null);
            if (old instanceof AutoCloseable) {
                ((AutoCloseable) old).close();
            }
            field.set(null, null);
        }
    }
}

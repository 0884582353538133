package cn.org.bjca.sdk.core.values;

public final class ConstantValue {
    public static final String ERROR_NET_TIP = "网络连接失败，请检查网络";
}

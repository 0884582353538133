package cn.org.bjca.sdk.core.values;

public enum EnvType {
    PUBLIC
}

package cn.org.bjca.sdk.core.bean;

public enum FingerSignState {
    on, off
}

package cn.org.bjca.sdk.core.inner.values;

public enum CertEnvType {
    DOCTOR
}

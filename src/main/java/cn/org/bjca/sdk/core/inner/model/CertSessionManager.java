package cn.org.bjca.sdk.core.inner.model;

import cn.org.bjca.sdk.core.inner.values.GlobalValue;

/**
 * 证书会话：内存中的 PIN 与临时业务数据，证书变更时清除
 */
public final class CertSessionManager {
    private static final CertSessionManager instance = new CertSessionManager();

    public static CertSessionManager getInstance() {
        return instance;
    }

    public void clearAccount() {
        GlobalValue.getInstance().setUserPin(null);
    }

    public void clearCache() {
        GlobalValue.getInstance().setTempBean(null);
    }

    public void reset() {
        clearAccount();
        clearCache();
    }
}

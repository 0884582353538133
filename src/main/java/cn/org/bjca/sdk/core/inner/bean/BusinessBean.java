package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

/**
 * 旧版本保存的业务 cookie
 */
public class BusinessBean implements Serializable {
    private String stampType;

    public String getStampType() {
        return stampType;
    }
}

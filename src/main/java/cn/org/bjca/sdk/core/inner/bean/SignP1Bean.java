/*
 * Plain serializable holder for three strings, signData, signP1Data and uniqueId, with getters and
 * setters only. It declares no serialVersionUID, so Java serialization derives one from the class
 * shape.
 */
package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

public class SignP1Bean implements Serializable {
    private String signData;
    private String signP1Data;
    private String uniqueId;

    public String getSignP1Data() {
        return this.signP1Data;
    }

    public void setSignP1Data(String signEncData) {
        this.signP1Data = signEncData;
    }

    public String getSignData() {
        return this.signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}

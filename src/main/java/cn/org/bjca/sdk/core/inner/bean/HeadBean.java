package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

/**
 * 请求头：客户端与设备信息
 */
public class HeadBean implements Serializable {
    private String clientId;
    private String deviceId;
    private String deviceType;
    private String version;
    private String phoneBrand;
    private String phoneVersion;
    private String phoneModel;

    public String getDeviceId() {
        return deviceId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}

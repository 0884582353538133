package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;

public class UserAutoLoginRequest {
    private DeviceInfo deviceInfo;
    private String appId;
    private String msspID;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }
}

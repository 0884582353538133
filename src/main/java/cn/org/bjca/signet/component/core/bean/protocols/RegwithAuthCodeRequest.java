package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;

public class RegwithAuthCodeRequest {
    private String userType;
    private String authCode;
    private DeviceInfo deviceInfo;
    private String appId;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

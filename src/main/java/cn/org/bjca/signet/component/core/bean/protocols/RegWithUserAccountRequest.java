package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import java.util.Map;

public class RegWithUserAccountRequest {
    private String authCode;
    private String version;
    private Map<String, String> userInfo;
    private DeviceInfo deviceInfo;
    private String appId;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserInfo(Map<String, String> userInfo) {
        this.userInfo = userInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

package cn.org.bjca.signet.component.core.bean.protocols;

public class ActiveDeviceResponse extends MsspResponseBase {
    private String appPolicy;
    private String msspID;
    private String mobile;
    private String accessToken;

    public String getAppPolicy() {
        return appPolicy;
    }

    public String getMsspID() {
        return msspID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

package cn.org.bjca.signet.component.core.bean.protocols;

public class RegWithAuthCodeResponse extends MsspResponseBase {
    private String msspID;
    private String mobile;
    private String name;
    private String accessToken;
    private String appPolicy;

    public String getMsspID() {
        return msspID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppPolicy() {
        return appPolicy;
    }
}

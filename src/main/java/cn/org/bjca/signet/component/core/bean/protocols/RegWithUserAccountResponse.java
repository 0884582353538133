package cn.org.bjca.signet.component.core.bean.protocols;

public class RegWithUserAccountResponse extends MsspResponseBase {
    private String userId;
    private String appPolicy;
    private String mobile;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public String getAppPolicy() {
        return appPolicy;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

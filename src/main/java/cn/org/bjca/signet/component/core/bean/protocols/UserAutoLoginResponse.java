package cn.org.bjca.signet.component.core.bean.protocols;

public class UserAutoLoginResponse extends MsspResponseBase {
    private String accessToken;
    private String signImage;

    public String getAccessToken() {
        return accessToken;
    }

    public String getSignImage() {
        return signImage;
    }
}

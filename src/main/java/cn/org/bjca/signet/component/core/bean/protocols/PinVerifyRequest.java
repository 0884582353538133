package cn.org.bjca.signet.component.core.bean.protocols;

public class PinVerifyRequest {
    private String pin;
    private String version;
    private String accessToken;

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

package cn.org.bjca.signet.component.core.bean.protocols;

public class GetDeviceRequest {
    private String accessToken;
    private String version;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

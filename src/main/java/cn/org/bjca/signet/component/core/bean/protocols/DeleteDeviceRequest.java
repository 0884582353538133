package cn.org.bjca.signet.component.core.bean.protocols;

public class DeleteDeviceRequest {
    private String deviceID;
    private String version;
    private String accessToken;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

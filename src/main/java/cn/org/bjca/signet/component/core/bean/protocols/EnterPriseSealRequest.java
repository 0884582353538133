package cn.org.bjca.signet.component.core.bean.protocols;

public class EnterPriseSealRequest {
    private String version;
    private String accessToken;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

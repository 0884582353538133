package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignInitRequest {
    private String accessToken;
    private String version;
    private String signDataGroupId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }
}

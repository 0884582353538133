package cn.org.bjca.signet.component.core.bean.protocols;

public class GetKeyStateRequest {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

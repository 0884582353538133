package cn.org.bjca.signet.component.core.bean.protocols;

public class UpdateUserSealRequest {
    private String accessToken;
    private String image;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

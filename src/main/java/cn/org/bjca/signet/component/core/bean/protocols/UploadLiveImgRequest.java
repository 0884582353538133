package cn.org.bjca.signet.component.core.bean.protocols;

public class UploadLiveImgRequest {
    private String image;
    private String accessToken;

    public void setImage(String image) {
        this.image = image;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

package cn.org.bjca.signet.component.core.bean.protocols;

public class EnterPriseSealImageRequest {
    private String accessToken;
    private String version;
    private String imageID;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }
}

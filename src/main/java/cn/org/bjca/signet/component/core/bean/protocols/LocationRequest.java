package cn.org.bjca.signet.component.core.bean.protocols;

public class LocationRequest {
    private String accessToken;
    private String id;
    private String version;
    private String image;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

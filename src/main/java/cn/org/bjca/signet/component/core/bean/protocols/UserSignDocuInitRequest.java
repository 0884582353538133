package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignDocuInitRequest {
    private String id;
    private String image;
    private String version;
    private String accessToken;

    public UserSignDocuInitRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

package cn.org.bjca.signet.component.core.bean.protocols;

public class UploadIdCardInfoRequest {
    private String idCard;
    private String idCardType;
    private String image;
    private String name;
    private String appId;

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

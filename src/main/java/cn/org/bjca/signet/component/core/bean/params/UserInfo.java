package cn.org.bjca.signet.component.core.bean.params;

public class UserInfo {
    private String name;
    private String idCard;
    private String idCardType;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }
}

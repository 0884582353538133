package cn.org.bjca.signet.component.core.bean.params;

public class SignDataInfos {
    private String data;
    private String signDataJobID;
    private String signParame;
    private String signature;
    private String businessId;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public String getSignParame() {
        return signParame;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBusinessId() {
        return businessId;
    }
}

package cn.org.bjca.signet.component.core.bean.params;

public class OfflineSignDataInfos {
    private String hash;
    private String algoPolicy;
    private String signature;
    private long signDate;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }
}

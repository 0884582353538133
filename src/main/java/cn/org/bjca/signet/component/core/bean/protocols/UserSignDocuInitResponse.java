package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignDocuInitResponse extends MsspResponseBase {
    private String signAlgo;
    private String hash;

    public String getSignAlgo() {
        return signAlgo;
    }

    public String getHash() {
        return hash;
    }
}

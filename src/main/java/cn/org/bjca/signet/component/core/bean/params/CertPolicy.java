package cn.org.bjca.signet.component.core.bean.params;

public class CertPolicy {
    private String certGenType;
    private String algoPolicy;
    private String signType;
    private String id;
    private int keyLength;
    private String usePINPolicy;

    public String getCertGenType() {
        return certGenType;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getId() {
        return id;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public String getUsePINPolicy() {
        return usePINPolicy;
    }
}

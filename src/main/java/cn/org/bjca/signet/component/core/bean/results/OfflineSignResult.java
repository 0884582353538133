package cn.org.bjca.signet.component.core.bean.results;

public class OfflineSignResult extends SignetBaseResult {
    private String signatrue;
    private String signCert;

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }
}

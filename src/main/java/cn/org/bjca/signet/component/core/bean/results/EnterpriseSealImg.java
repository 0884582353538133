package cn.org.bjca.signet.component.core.bean.results;

public class EnterpriseSealImg extends SignetBaseResult {
    private String enterpriseImage;

    public void setEnterpriseImage(String enterpriseImage) {
        this.enterpriseImage = enterpriseImage;
    }
}

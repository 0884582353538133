package cn.org.bjca.signet.component.core.bean.results;

public class SignImageResult extends SignetBaseResult {
    private String signImageSrc;

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}

package cn.org.bjca.signet.component.core.bean.results;

public class DocuInfoResult extends SignetBaseResult {
    private String docuStatus;
    private String docuURL;
    private String location;
    private String persionSingImage;

    public void setDocuStatus(String docuStatus) {
        this.docuStatus = docuStatus;
    }

    public void setDocuURL(String docuURL) {
        this.docuURL = docuURL;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPersionSingImage(String persionSingImage) {
        this.persionSingImage = persionSingImage;
    }
}

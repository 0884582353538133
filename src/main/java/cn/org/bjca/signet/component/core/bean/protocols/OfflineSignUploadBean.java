package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.OfflineSignDataInfos;
import java.util.ArrayList;
import java.util.List;

public class OfflineSignUploadBean {
    private String msspId;
    private String signCert;
    private List<OfflineSignDataInfos> signDataInfos = new ArrayList<>();
    private String accessToken;

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public List<OfflineSignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

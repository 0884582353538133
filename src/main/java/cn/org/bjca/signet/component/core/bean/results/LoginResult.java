package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import java.util.List;

public class LoginResult extends SignetBaseResult {
    private String cert;
    private List<SignDataInfos> signDataInfos;
    private String signDataJobId;

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }
}

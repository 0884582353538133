package cn.org.bjca.signet.component.core.bean.protocols;

import java.util.Map;

public class ReqOffliceCertRequest {
    private String signDataJobID;
    private Map<String, String> p10Map;
    private String accessToken;

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public void setP10Map(Map<String, String> p10Map) {
        this.p10Map = p10Map;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

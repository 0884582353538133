package cn.org.bjca.signet.component.core.bean.protocols;

import java.util.HashMap;

public class UserReqCertRequest2 {
    private String version;
    private HashMap<String, String> p10Map;
    private String accessToken;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setP10Map(HashMap<String, String> p10Map) {
        this.p10Map = p10Map;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

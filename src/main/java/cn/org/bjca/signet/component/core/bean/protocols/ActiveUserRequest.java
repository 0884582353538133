package cn.org.bjca.signet.component.core.bean.protocols;

import java.util.HashMap;

public class ActiveUserRequest {
    private String accessToken;
    private String encPin4Back;
    private HashMap<String, String> certParams;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEncPin4Back(String encPin4Back) {
        this.encPin4Back = encPin4Back;
    }

    public void setCertParams(HashMap<String, String> certParams) {
        this.certParams = certParams;
    }
}

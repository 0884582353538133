package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.SelfRegUserInfo;

public class SelfRegRequest {
    private SelfRegUserInfo userInfo;
    private String appId;

    public void setUserInfo(SelfRegUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

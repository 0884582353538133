package cn.org.bjca.signet.component.core.bean.protocols;

public class GetAppConfigResponse extends MsspResponseBase {
    private String appConfig;

    public String getAppConfig() {
        return appConfig;
    }
}

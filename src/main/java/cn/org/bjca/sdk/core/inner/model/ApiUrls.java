package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;

import cn.org.bjca.sdk.core.values.EnvCheck;
import cn.org.bjca.sdk.core.values.EnvType;

/**
 * 签名类接口地址
 */
public final class ApiUrls {
    private static final ApiUrls instance = new ApiUrls();
    private EnvType envType = EnvType.PUBLIC;

    public static ApiUrls getInstance() {
        return instance;
    }

    public void init(Context context) {
        EnvCheck.load(context);
    }

    public void setEnvType(EnvType envType) {
        this.envType = envType;
    }

    private String url(String path) {
        return EnvCheck.getUrlByEnvType(envType) + path;
    }

    public String getSignDataListUrl() {
        return url("signDataList");
    }

    public String getSubmitSignListUrl() {
        return url("submitSignList");
    }

    public String getSubmitSignFormUrl() {
        return url("submitSignForm");
    }

    public String getPinSignIdUrl() {
        return url("pinSignId");
    }

    public String getSignIdUrl() {
        return url("signId");
    }

    public String getSignResultUrl() {
        return url("signResult");
    }

    public String getQrSignUrl() {
        return url("qrSign");
    }

    String getSaveStampUrl() {
        return url("saveStamp");
    }
}

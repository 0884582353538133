package cn.org.bjca.sdk.core.values;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.values.GlobalValue;

/**
 * 医网签服务端的接口地址与协同签名服务地址
 */
public final class DoctorUrl {
    private static DoctorUrl instance;
    private final Context context;
    private String baseUrl;
    private String xbyUrl;

    private DoctorUrl(Context context) {
        this.context = context;
    }

    public static synchronized DoctorUrl getInstance(Context context) {
        if (instance == null) {
            instance = new DoctorUrl(context.getApplicationContext());
            instance.initUrl();
        }
        return instance;
    }

    public void initUrl() {
        EnvCheck.load(context);
        baseUrl = EnvCheck.getUrlByEnvType(GlobalValue.getInstance().getEnvType());
        xbyUrl = EnvCheck.getSignetUrl();
    }

    public String getActiveCode() {
        return baseUrl + "activeCode";
    }

    public String bindCert() {
        return baseUrl + "bindCert";
    }

    public String getUserInfo() {
        return baseUrl + "userInfo";
    }

    public String getCertInfo() {
        return baseUrl + "certInfo";
    }

    public String getXbyUrl() {
        return xbyUrl;
    }
}

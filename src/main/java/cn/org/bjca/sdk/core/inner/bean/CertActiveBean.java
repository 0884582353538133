package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

/**
 * 证书激活（下载、找回、更新、重置）的结果与临时保存的证书数据
 */
public class CertActiveBean implements Serializable {
    private String status;
    private String message;
    private String msspId;
    private String phone;
    private String appId;
    private String userId;
    private String stampPic;
    private String clientId;
    private String cert;

    public CertActiveBean() {
    }

    public CertActiveBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public CertActiveBean(String status, String message, String msspId, String phone, String appId,
                          String userId, String stampPic) {
        this(status, message);
        this.msspId = msspId;
        this.phone = phone;
        this.appId = appId;
        this.userId = userId;
        this.stampPic = stampPic;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStampPic() {
        return stampPic;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}

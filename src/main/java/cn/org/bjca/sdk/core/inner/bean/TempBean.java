/*
 * Carries user and application identifiers plus a numeric businessId, and turns them into JSON
 * through JsonUtils. Apart from accessors it offers only equalsBusiness, which compares the stored
 * businessId with a given value.
 */
package cn.org.bjca.sdk.core.inner.bean;

import cn.org.bjca.sdk.core.utils.JsonUtils;

import java.io.Serializable;

public class TempBean implements Serializable {
    private String appId;
    private int businessId;
    private String msspId;
    private String openId;
    private String phoneNum;
    private String userId;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMsspId() {
        return this.msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Plain int comparison. Because businessId defaults to 0, a bean whose id was never set
     * matches equalsBusiness(0).
     */
    public boolean equalsBusiness(int businessId) {
        return this.businessId == businessId;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String toJson() {
        return JsonUtils.getJsonFromObject(this);
    }

    public int getBusinessId() {
        return this.businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }
}

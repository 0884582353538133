package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

/**
 * 服务端返回的 data
 */
public class DataBean implements Serializable {
    private String userId;
    private String msspAppId;
    private String authCode;
    private boolean hasCert;
    private String phoneNum;
    private String nowDate;
    private String endDate;
    private int certUpdateTipDay;
    private String stampPic;
    private String deviceId;
    private String businessGroupId;
    private String submitSignResultType;
    private String bussinessId;
    private String name;
    private String sex;
    private String idTypeDes;
    private String unit;
    private String startTime;
    private String endTime;

    public String getUserId() {
        return userId;
    }

    public String getMsspAppId() {
        return msspAppId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public boolean isHasCert() {
        return hasCert;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getNowDate() {
        return nowDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getCertUpdateTipDay() {
        return certUpdateTipDay;
    }

    public String getStampPic() {
        return stampPic;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBusinessGroupId() {
        return businessGroupId;
    }

    public String getSubmitSignResultType() {
        return submitSignResultType;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getIdTypeDes() {
        return idTypeDes;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

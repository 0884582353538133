package com.bririzo.ehp.activity.meeting.model;

/**
 * 视频会议的appId、key和用户签名（/video/consult/getAppIdAndKey返回）
 */
public class AppKeyModel {
    private int appId;
    private String key;
    private String userSig;

    public int getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public String getUserSig() {
        return userSig;
    }
}

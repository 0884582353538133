package com.bririzo.ehp.activity.meeting.model;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for Tencent's TRTC meeting component (TUIMeeting's TRTCMeeting, video engine and its IM sign-in),
 * which is not served: login() checks only that an sdkAppId, a userId and a userSig are given (not the signature
 * itself, which only Tencent's service can) and keeps them.
 * 视频会议组件的入口（单例）：登录会议系统
 */
public class TRTCMeeting {

    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    private static TRTCMeeting instance;

    private final Context context;
    private int sdkAppId;
    private String userId;

    private TRTCMeeting(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCMeeting(context);
        }
        return instance;
    }

    /**
     * 登录：code为0时成功
     */
    public void login(int sdkAppId, String userId, String userSig, ActionCallback callback) {
        if (sdkAppId == 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback.onCallback(-1, "sdkAppId, userId or userSig is empty");
            return;
        }
        this.sdkAppId = sdkAppId;
        this.userId = userId;
        callback.onCallback(0, "login success");
    }
}

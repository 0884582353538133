package com.bririzo.ehp.activity.meeting.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririzo.ehp.util.AppConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Tencent's TRTC meeting component (TUIMeeting's TRTCMeeting, video engine and its IM sign-in),
 * which is not served: login() checks only that an sdkAppId, a userId and a userSig are given (not the signature
 * itself, which only Tencent's service can) and keeps them; destroyMeeting() ends the room and, as the meeting cloud's
 * room-dismissed event callback does, tells the hospital's video server (the backend stand-in, at the vc address of
 * the settings file).
 * 视频会议组件的入口（单例）：登录会议系统
 */
public class TRTCMeeting {

    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    /** 会议云的事件回调地址（医院的视频服务器） */
    public static final String ROOM_CALLBACK = "/video/consult/room/callback";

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

    /**
     * 解散房间：code为0时成功
     */
    public void destroyMeeting(int roomId, ActionCallback callback) {
        new Thread(() -> {
            int code;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.getVcHostUrl(ROOM_CALLBACK)).openConnection();
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(("EventType=102&RoomId=" + roomId).getBytes("UTF-8"));
                }
                code = c.getResponseCode() == 200 ? 0 : -1;
            } catch (Exception e) {
                code = -1;
            }
            int result = code;
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(result, result == 0 ? "destroy success" : "destroy failed"));
        }).start();
    }
}

package com.bririzo.ehp.activity.meeting.model;

/**
 * 视频会议的appId和key，由服务端下发后赋值
 */
public class GenerateTestUserSig {
    public static int SDKAPPID = 0;
    public static String SECRETKEY = "";
}

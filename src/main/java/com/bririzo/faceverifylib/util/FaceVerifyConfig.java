/*
 * Holds the settings that WbCloudFaceVerifySdkUtils.initSdk passes to the face verification SDK,
 * both in its InputData and as bundle flags. They cover verify mode, page colour, comparison type,
 * result pages, eye check, video upload and voice. The licence key and app ID are the only
 * non-final fields.
 */
package com.bririzo.faceverifylib.util;

import com.webank.facelight.ui.FaceVerifyStatus;

public class FaceVerifyConfig {

    // 授权书
    public static String KEY_LICENCE="YOUR_KEY_LICENCE";

    public static final FaceVerifyStatus.Mode    VERIFY_MODE           = FaceVerifyStatus.Mode.ACT;// 识别模式
    public static final String                   SDK_COLOR             = "black";                 //#影响页面的色调
    public static final String                   COMPARE_TYPE          = "idCard";                //#idCard：人脸对比身份证人像面
    public static final boolean                  SHOW_SUCCESS_PAGE     = false;                   //#是否显示刷脸成功后的结果页面
    public static final boolean                  SHOW_FAIL_PAGE        = true;                    //#是否显示刷脸失败后的结果页面
    public static final boolean                  ENABLE_CLOSE_EYES     = false;                   //#是否开启人脸分析中的闭眼检测
    public static final boolean                  VIDEO_UPLOAD          = true;                    //#是否上传视频
    public static final boolean                  PLAY_VOICE            = false;                   //#是否开启整个过程中的语音
    
    public static final String                   OPEN_API_APP_VERSION  = "1.0.0";                 //#OpenApi参数中AppVersion为固定值
    /**
     * Because this field and KEY_LICENCE are not final, they can be assigned at runtime. initSdk
     * reads them at call time, so assign them before calling it.
     */
    public static       String                   OPEN_API_APP_ID       = "YOUR_APP_ID";           //#OpenApi参数中AppID
}

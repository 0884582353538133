package com.xiaocoder.android.fw.general.application;

/**
 * 框架的配置
 */
public class XCConfig {

    /** 是否输出日志 */
    public static boolean IS_OUTPUT = true;

    /** http日志的tag */
    public static final String TAG_HTTP = "http";

    public static final String RMB = "¥";

    /** 聊天的语音、视频文件的目录（在应用的文件目录下） */
    public static final String CHAT_VOICE_DIR = "chat/voice";
    public static final String CHAT_MOIVE_DIR = "chat/movie";
}

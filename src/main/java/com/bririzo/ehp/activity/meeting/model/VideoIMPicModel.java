package com.bririzo.ehp.activity.meeting.model;

/**
 * 视频问诊中的图片消息
 */
public class VideoIMPicModel {

    /**
     * 图片消息的内容（MeetingHistoryModel.content的json）
     */
    public static class PicModel {
    }
}

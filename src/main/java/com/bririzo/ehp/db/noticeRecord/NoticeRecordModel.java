package com.bririzo.ehp.db.noticeRecord;

/**
 * 平台通知的阅读记录
 */
public class NoticeRecordModel {
    private String state;
    private String doctorSelfId;
    private String topic;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDoctorSelfId() {
        return doctorSelfId;
    }

    public void setDoctorSelfId(String doctorSelfId) {
        this.doctorSelfId = doctorSelfId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}

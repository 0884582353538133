package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * MassHistoryBean
 */
public class MassHistoryBean implements Serializable {
    private String msgId;
    private String msgContent;
    private String msgTime;
    private String date;
    private String department;
    private String hospital;
    private String title;
    private String name;
    private String receiveType;
    private String recipients;
    private String patientIds;
    private String groupIds;
    private String eduId;
    private String eduTitle;
    private String eduUrl;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public void setPatientIds(String patientIds) {
        this.patientIds = patientIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public void setEduId(String eduId) {
        this.eduId = eduId;
    }

    public void setEduTitle(String eduTitle) {
        this.eduTitle = eduTitle;
    }

    public void setEduUrl(String eduUrl) {
        this.eduUrl = eduUrl;
    }
}

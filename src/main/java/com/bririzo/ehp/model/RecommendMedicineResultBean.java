package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * RecommendMedicineResultBean
 */
public class RecommendMedicineResultBean implements Serializable {
    private String sendTime;
    private String messageId;
    private String checkingStatus;
    private String sessionId;
    private String beginTime;
    private String consultSourceType;
    private String recordId;
    private String consultPayType;

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCheckingStatus() {
        return checkingStatus;
    }

    public void setCheckingStatus(String checkingStatus) {
        this.checkingStatus = checkingStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getConsultSourceType() {
        return consultSourceType;
    }

    public void setConsultSourceType(String consultSourceType) {
        this.consultSourceType = consultSourceType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setConsultPayType(String consultPayType) {
        this.consultPayType = consultPayType;
    }
}

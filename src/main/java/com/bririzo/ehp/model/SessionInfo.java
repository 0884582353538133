package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * SessionInfo
 */
public class SessionInfo implements Serializable {
    private String sessionId;
    private String beginTime;
    private String payType;
    private String sessionLifeCycle;
    private String endTime;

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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSessionLifeCycle() {
        return sessionLifeCycle;
    }

    public void setSessionLifeCycle(String sessionLifeCycle) {
        this.sessionLifeCycle = sessionLifeCycle;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

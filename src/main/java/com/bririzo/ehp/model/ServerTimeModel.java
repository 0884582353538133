package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * ServerTimeModel
 */
public class ServerTimeModel implements Serializable {
    private String sysTime;
    private String status;
    private String endTime;

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

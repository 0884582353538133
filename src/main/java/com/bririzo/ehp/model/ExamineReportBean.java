package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * ExamineReportBean
 */
public class ExamineReportBean implements Serializable {
    private String checkTime;
    private String content;
    private String patientAge;
    private String patientName;
    private String patientSex;
    private String reportUrl;

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}

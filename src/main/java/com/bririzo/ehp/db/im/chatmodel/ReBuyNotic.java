package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 续方提醒
 */
public class ReBuyNotic implements Serializable {
    private String endDay;
    private String patientId;
    private String headUrl;
    private String patientName;
    private String medicationName;
    private String recommandId;
    private String recommandTime;
    private String spec;
    private String recordId;

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public String getRecommandId() {
        return recommandId;
    }

    public void setRecommandId(String recommandId) {
        this.recommandId = recommandId;
    }

    public void setRecommandTime(String recommandTime) {
        this.recommandTime = recommandTime;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}

package com.bririzo.ehp.model;

/**
 * NotifySessionEndModel
 */
public class NotifySessionEndModel {
    private String doctorId;
    private String patientId;
    private String sessionId;
    private String beginTime;
    private String endTime;
    private String relation;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}

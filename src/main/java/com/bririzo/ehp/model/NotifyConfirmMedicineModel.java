package com.bririzo.ehp.model;

/**
 * NotifyConfirmMedicineModel
 */
public class NotifyConfirmMedicineModel {
    private String sessionId;
    private String endTime;
    private String beginTime;
    private String patientId;
    private String doctorId;
    private String time;
    private String requireId;
    private String recommedId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRequireId(String requireId) {
        this.requireId = requireId;
    }

    public void setRecommedId(String recommedId) {
        this.recommedId = recommedId;
    }
}

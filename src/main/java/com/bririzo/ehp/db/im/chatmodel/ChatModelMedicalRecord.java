package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 病历处方消息
 */
public class ChatModelMedicalRecord implements Serializable {
    private String medicalRecordId;
    private String patientName;
    private String gender;
    private String age;
    private String mainComplaint;
    private String diagnosis;
    private String doctorsSummary;
    private String auditDesc;
    private String checkingStatus;

    public String getMedicalRecordId() {
        return medicalRecordId;
    }

    public void setMedicalRecordId(String medicalRecordId) {
        this.medicalRecordId = medicalRecordId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMainComplaint() {
        return mainComplaint;
    }

    public void setMainComplaint(String mainComplaint) {
        this.mainComplaint = mainComplaint;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDoctorsSummary() {
        return doctorsSummary;
    }

    public void setDoctorsSummary(String doctorsSummary) {
        this.doctorsSummary = doctorsSummary;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public String getCheckingStatus() {
        return checkingStatus;
    }

    public void setCheckingStatus(String checkingStatus) {
        this.checkingStatus = checkingStatus;
    }

    /** 审核状态 0默认(未提交审核) 1审核中 2审核通过 3审核不通过 */
    public static final String CHECK_DEFAULT = "0";
    public static final String CHECKING = "1";
    public static final String CHECK_SUCCESS = "2";
    public static final String CHECK_FAIL = "3";

    public boolean isMedicineStatusDefault() {
        return CHECK_DEFAULT.equals(checkingStatus);
    }

    public boolean isMedicineChecking() {
        return CHECKING.equals(checkingStatus);
    }

    public boolean isMedicineCheckSuccess() {
        return CHECK_SUCCESS.equals(checkingStatus);
    }

    public boolean isMedicineCheckFail() {
        return CHECK_FAIL.equals(checkingStatus);
    }
}

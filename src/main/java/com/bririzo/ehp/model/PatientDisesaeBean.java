package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PatientDisesaeBean
 */
public class PatientDisesaeBean implements Serializable {
    private ArrayList<String> offlineDiagnosisImgs;
    private String patientName;
    private Integer patientGender;
    private String patientAgeStr;
    private String offlineHospital;
    private String offlineDepartment;
    private String offlineDoctor;
    private String offlineDiagnosis;
    private ArrayList<String> offlineERImgs;
    private List<FileVO> offlineERPdfs;
    private String description;
    private String diseaseCycle;
    private ArrayList<String> descriptionImgs;
    private String drugs;
    private ArrayList<String> drugsImgs;
    private String allergy;
    private String pastHistory;
    private Integer cycleCode;
    private String inquirerId;
    private String doctorId;
    private Integer patientAge;
    private String patientAgeUnit;
    private String patientId;

    public ArrayList<String> getOfflineDiagnosisImgs() {
        return offlineDiagnosisImgs;
    }

    public void setOfflineDiagnosisImgs(ArrayList<String> offlineDiagnosisImgs) {
        this.offlineDiagnosisImgs = offlineDiagnosisImgs;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public Integer getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(Integer patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientAgeStr() {
        return patientAgeStr;
    }

    public void setPatientAgeStr(String patientAgeStr) {
        this.patientAgeStr = patientAgeStr;
    }

    public String getOfflineHospital() {
        return offlineHospital;
    }

    public void setOfflineHospital(String offlineHospital) {
        this.offlineHospital = offlineHospital;
    }

    public String getOfflineDepartment() {
        return offlineDepartment;
    }

    public void setOfflineDepartment(String offlineDepartment) {
        this.offlineDepartment = offlineDepartment;
    }

    public String getOfflineDoctor() {
        return offlineDoctor;
    }

    public void setOfflineDoctor(String offlineDoctor) {
        this.offlineDoctor = offlineDoctor;
    }

    public String getOfflineDiagnosis() {
        return offlineDiagnosis;
    }

    public void setOfflineDiagnosis(String offlineDiagnosis) {
        this.offlineDiagnosis = offlineDiagnosis;
    }

    public ArrayList<String> getOfflineERImgs() {
        return offlineERImgs;
    }

    public void setOfflineERImgs(ArrayList<String> offlineERImgs) {
        this.offlineERImgs = offlineERImgs;
    }

    public List<FileVO> getOfflineERPdfs() {
        return offlineERPdfs;
    }

    public void setOfflineERPdfs(List<FileVO> offlineERPdfs) {
        this.offlineERPdfs = offlineERPdfs;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiseaseCycle() {
        return diseaseCycle;
    }

    public void setDiseaseCycle(String diseaseCycle) {
        this.diseaseCycle = diseaseCycle;
    }

    public ArrayList<String> getDescriptionImgs() {
        return descriptionImgs;
    }

    public void setDescriptionImgs(ArrayList<String> descriptionImgs) {
        this.descriptionImgs = descriptionImgs;
    }

    public String getDrugs() {
        return drugs;
    }

    public void setDrugs(String drugs) {
        this.drugs = drugs;
    }

    public ArrayList<String> getDrugsImgs() {
        return drugsImgs;
    }

    public void setDrugsImgs(ArrayList<String> drugsImgs) {
        this.drugsImgs = drugsImgs;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public void setCycleCode(Integer cycleCode) {
        this.cycleCode = cycleCode;
    }

    public void setInquirerId(String inquirerId) {
        this.inquirerId = inquirerId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientAge(Integer patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientAgeUnit(String patientAgeUnit) {
        this.patientAgeUnit = patientAgeUnit;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public static class FileVO implements Serializable {
        private String filepath;
        private String name;

        public String getName() {
            return name;
        }

        public FileVO(String filepath, String name) {
            this.filepath = filepath;
            this.name = name;
        }
    }
}

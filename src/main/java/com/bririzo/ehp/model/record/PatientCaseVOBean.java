/*
 * Holds a patient-side case record as an Attribute subclass: personal details, lifestyle and
 * history strings, visit and finish times, three lists of PrescriptionListBean entries and one
 * AmcResultBean. Every method only stores or returns a field, and nothing is validated, copied or
 * derived. No field has an initial value, so every getter, including the three list getters,
 * returns null until its setter runs.
 */
package com.bririzo.ehp.model.record;

import java.util.List;

/**
 * Unlike DrCaseVOBean, this class does not itself declare Serializable or Cloneable, so whether
 * its instances can be serialized depends on Attribute.
 */
public class PatientCaseVOBean extends Attribute {
    /**
     * adviceList, checkList and prescriptionList share the element type PrescriptionListBean, so
     * each entry is only an imgUrl with an int uploadTime; the list the entries sit in is what
     * tells them apart.
     */
    private List<PrescriptionListBean> adviceList;
    /**
     * Stored by setAcmResult and returned by getAcmResult; it stays null until set.
     */
    private AmcResultBean amcResult;

    /**
     * Age is held as three separate strings, and nothing here derives ageStr from age and ageUnit,
     * so callers must set each one they need.
     */
    private String age;
    private String ageStr;
    private String ageUnit;
    private List<PrescriptionListBean> checkList;
    private String createDate;
    private String department;
    private String description;
    private String doctorId;
    private String doctorName;
    private String drink;
    private String familyDiseases;
    private String finishTime;
    private String gender;
    /**
     * Height and weight are free-form strings rather than numbers, so no unit or range is
     * enforced.
     */
    private String height;
    private String hereditaryDiseases;
    private String hospitalName;

    private String maritalStatus;
    private String medicAllergys;
    private String name;
    private String pastDiseases;
    private String patientId;
    private List<PrescriptionListBean> prescriptionList;
    private String pregnancy;
    private String smoke;
    private String vistingTime;
    private String weight;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public void setAcmResult(AmcResultBean amcResult) {
        this.amcResult = amcResult;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public void setFamilyDiseases(String familyDiseases) {
        this.familyDiseases = familyDiseases;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHereditaryDiseases(String hereditaryDiseases) {
        this.hereditaryDiseases = hereditaryDiseases;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMedicAllergys(String medicAllergys) {
        this.medicAllergys = medicAllergys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPastDiseases(String pastDiseases) {
        this.pastDiseases = pastDiseases;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setVistingTime(String vistingTime) {
        this.vistingTime = vistingTime;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getAdviceList; the same holds for setCheckList and setPrescriptionList.
     */
    public void setAdviceList(List<PrescriptionListBean> adviceList) {
        this.adviceList = adviceList;
    }

    public void setCheckList(List<PrescriptionListBean> checkList) {
        this.checkList = checkList;
    }

    public void setPrescriptionList(List<PrescriptionListBean> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }


    /**
     * Returns the object given to setAcmResult, or null if that setter was never called.
     */
    public AmcResultBean getAcmResult() {
        return amcResult;
    }

    public String getAge() {
        return age;
    }

    public String getAgeUnit() {
        return ageUnit;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDrink() {
        return drink;
    }

    public String getFamilyDiseases() {
        return familyDiseases;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getHereditaryDiseases() {
        return hereditaryDiseases;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMedicAllergys() {
        return medicAllergys;
    }

    public String getName() {
        return name;
    }

    public String getPastDiseases() {
        return pastDiseases;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPregnancy() {
        return pregnancy;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getVistingTime() {
        return vistingTime;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Returns null, not an empty list, when no list was set, unlike the list getters of
     * DrCaseVOBean, so callers that iterate it must check for null first.
     */
    public List<PrescriptionListBean> getAdviceList() {
        return adviceList;
    }

    public List<PrescriptionListBean> getCheckList() {
        return checkList;
    }


    /**
     * Returns the live list or null; it needs the same null check as adviceList and checkList.
     */
    public List<PrescriptionListBean> getPrescriptionList() {
        return prescriptionList;
    }


}

/*
 * Holds one case record as a mutable bean: many string properties, two string lists, a list of
 * ImgListBean entries, and nested MenstrualBean, PrescriptionVOBean and DoctorScaleVO objects. No
 * method computes or checks anything; each getter returns the stored value and each setter
 * overwrites it, null included. String fields start as empty strings, except revisitFalg at "2"
 * and invalid at "0". The three lists start as empty ArrayLists and the three nested objects start
 * null. clone hands back whatever super.clone() produces.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends Attribute, whose members are not declared here. Implementing Cloneable lets
 * Object.clone, if super.clone() reaches it, copy this object instead of throwing
 * CloneNotSupportedException.
 */
public class DrCaseVOBean extends Attribute implements Serializable, Cloneable {

    /**
     * With empty-string defaults, getters on a bean that was never filled return "" rather than
     * null, until a setter stores null.
     */
    private String age = "";
    private String ageStr = "";
    private String ageUnit = "";
    private String alt = "";
    private String ast = "";
    private String createDate = "";
    private String department = "";
    private String diagnosis = "";
    /**
     * Starts as an empty list so callers can add to it at once; setDiagnosisList replaces this
     * reference with the caller's own list rather than copying it.
     */
    private List<String> diagnosisList = new ArrayList<>();

    private String diastole = "";
    private String doctorId = "";
    private String doctorName = "";
    private String doctorOrder = "";
    private String gender = "";
    private String hbvDna = "";
    private String heartRete = "";
    private String hospitalName = "";
    private String mainComplaint = "";
    private String member = "";
    private String moreExamin = "";
    private String name = "";
    private String pastHistory = "";
    private String allergy = "";

    private String pastFamily = "";
    private String positiveSigns = "";
    private String negativeSigns = "";
    private String treatmentOptions = "";


    /**
     * Reads inquirerId, which is declared further down; Java lets a method use a field declared
     * later in the class, so the declaration order here has no effect.
     */
    public String getInquirerId() {
        return inquirerId;
    }

    public String getTreatmentOptions() {
        return treatmentOptions;
    }

    public void setTreatmentOptions(String treatmentOptions) {
        this.treatmentOptions = treatmentOptions;
    }

    public MenstrualBean getMenstrual() {
        return menstrual;
    }

    public void setMenstrual(MenstrualBean menstrual) {
        this.menstrual = menstrual;
    }

    /**
     * Unlike the string fields, this stays null until setMenstrual is called, so readers must
     * check for null before reading cycle or any other MenstrualBean value.
     */
    private MenstrualBean menstrual;

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getPastFamily() {
        return pastFamily;
    }

    public void setPastFamily(String pastFamily) {
        this.pastFamily = pastFamily;
    }

    public String getPositiveSigns() {
        return positiveSigns;
    }

    public void setPositiveSigns(String positiveSigns) {
        this.positiveSigns = positiveSigns;
    }

    public String getNegativeSigns() {
        return negativeSigns;
    }

    public void setNegativeSigns(String negativeSigns) {
        this.negativeSigns = negativeSigns;
    }

    public void setInquirerId(String inquirerId) {
        this.inquirerId = inquirerId;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    /**
     * Returns invalid, which starts at "0" rather than an empty string; this class only stores and
     * returns the value and never interprets it.
     */
    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    /**
     * Nothing here keeps invalidTime in step with invalid, so a caller that changes one must set
     * the other itself.
     */
    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }


    private String patientId = "";
    private String presentDisease = "";
    private String revisitDateUnit = "";
    /**
     * Defaults to "2", so a new bean reports this value before any setter runs; invalid is the
     * only other string field that does not start empty.
     */
    private String revisitFalg = "2";
    private String revisitNumber = "";
    private String systolic = "";
    private String temperature = "";
    private String templateType = "";
    private String templateId = "";
    private String templateName = "";
    private String weight = "";
    /**
     * Starts empty; setImgList stores the given list itself, so later changes the caller makes to
     * that list show through getImgList.
     */
    private List<ImgListBean> imgList = new ArrayList<ImgListBean>();
    /**
     * Null by default, as are menstrual and doctorScaleVO; getPrescriptionVO returns null until
     * setPrescriptionVO is called.
     */
    private PrescriptionVOBean prescriptionVO;
    private String invalid = "0";
    private String invalidTime = "";
    private String inquirerId = "";
    private String diagnoseDeleteTip = "";
    /**
     * Like diagnosisList, this starts empty, and its setter replaces it rather than copying the
     * given list.
     */
    private List<String> standardDiagList = new ArrayList<>();


    public void setAge(String age) {
        this.age = age;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setAst(String ast) {
        this.ast = ast;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDiastole(String diastole) {
        this.diastole = diastole;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorOrder(String doctorOrder) {
        this.doctorOrder = doctorOrder;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHbvDna(String hbvDna) {
        this.hbvDna = hbvDna;
    }

    public void setHeartRete(String heartRete) {
        this.heartRete = heartRete;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }


    public void setMember(String member) {
        this.member = member;
    }

    public void setMoreExamin(String moreExamin) {
        this.moreExamin = moreExamin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPresentDisease(String presentDisease) {
        this.presentDisease = presentDisease;
    }

    public void setRevisitDateUnit(String revisitDateUnit) {
        this.revisitDateUnit = revisitDateUnit;
    }

    public void setRevisitFalg(String revisitFalg) {
        this.revisitFalg = revisitFalg;
    }

    public void setRevisitNumber(String revisitNumber) {
        this.revisitNumber = revisitNumber;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Stores the reference as given, so passing null makes getImgList return null instead of the
     * initial empty list.
     */
    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }


    public String getAge() {
        return age;
    }

    public String getAgeUnit() {
        return ageUnit;
    }

    public String getAlt() {
        return alt;
    }

    public String getAst() {
        return ast;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDiastole() {
        return diastole;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorOrder() {
        return doctorOrder;
    }

    public String getGender() {
        return gender;
    }

    public String getHbvDna() {
        return hbvDna;
    }

    public String getHeartRete() {
        return heartRete;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getMember() {
        return member;
    }

    public String getMoreExamin() {
        return moreExamin;
    }

    public String getName() {
        return name;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPresentDisease() {
        return presentDisease;
    }

    public String getRevisitDateUnit() {
        return revisitDateUnit;
    }

    public String getRevisitFalg() {
        return revisitFalg;
    }

    public String getRevisitNumber() {
        return revisitNumber;
    }

    public String getSystolic() {
        return systolic;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * bean's contents.
     */
    public List<ImgListBean> getImgList() {
        return imgList;
    }


    public String getMainComplaint() {
        return mainComplaint;
    }

    public void setMainComplaint(String mainComplaint) {
        this.mainComplaint = mainComplaint;
    }

    public PrescriptionVOBean getPrescriptionVO() {
        return prescriptionVO;
    }


    public void setPrescriptionVO(PrescriptionVOBean prescriptionVO) {
        this.prescriptionVO = prescriptionVO;
    }

    public List<String> getDiagnosisList() {
        return diagnosisList;
    }

    public void setDiagnosisList(List<String> diagnosisList) {
        this.diagnosisList = diagnosisList;
    }

    public DoctorScaleVO getDoctorScaleVO() {
        return doctorScaleVO;
    }

    public void setDoctorScaleVO(DoctorScaleVO doctorScaleVO) {
        this.doctorScaleVO = doctorScaleVO;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }


    /**
     * Declared after its accessors, which Java allows; it stays null until setDoctorScaleVO runs.
     */
    private DoctorScaleVO doctorScaleVO;


    public String getDiagnoseDeleteTip() {
        return diagnoseDeleteTip;
    }

    public void setDiagnoseDeleteTip(String diagnoseDeleteTip) {
        this.diagnoseDeleteTip = diagnoseDeleteTip;
    }

    public List<String> getStandardDiagList() {
        return standardDiagList;
    }

    public void setStandardDiagList(List<String> standardDiagList) {
        this.standardDiagList = standardDiagList;
    }

    /**
     * Returns the copy from super.clone(). No field of this class is replaced or copied
     * afterwards, so the copy's lists and nested objects are exactly what super.clone() produced.
     * The return type is Object, so callers cast to DrCaseVOBean.
     */
    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            // If super.clone() throws CloneNotSupportedException, the stack trace is printed and
            // the method goes on to return null, so callers get either a copy or null.
            e.printStackTrace();
        }
        return object;
    }
}

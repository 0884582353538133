/*
 * Holds a summary of one record: patient and doctor identity strings, dates, case type, relation
 * names, a SignInfo object and an attached record object typed as Attribute. Every method only
 * stores or returns a field and does no checking. Only id, showInvalidBtn and tagsType have
 * initial values ("", "0" and "1"). Every other field starts null, so a freshly built bean returns
 * null from most getters.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

public class DrRecordVOBean implements Serializable {

    /**
     * A fixed value keeps the serialized form readable across recompiles while the fields stay
     * compatible; changing it makes previously serialized instances fail to read back, with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5691049082646510400L;

    /**
     * This is the only identity field that starts as an empty string; the fields declared below it
     * start null.
     */
    private String id = "";
    private String age;
    private String ageStr;
    private String ageUnit;
    private String caseType;
    private String createDate;
    private String createTime;
    private String department;
    private String doctorId;
    private String doctorName;
    private String gender;
    private String hospitalName;
    private String member;
    private String name;
    private String patientId;

    private String relation;
    /**
     * Typed as Attribute, so it can hold any subclass such as DrCaseVOBean, PatientCaseVOBean or
     * PatientOldCaseVOBean; readers must check the runtime type before casting or risk
     * ClassCastException.
     */
    private Attribute mdicalRecordVO;
    private String createAt;

    private SignInfo signInfo;
    /**
     * Starts at "0" and is only stored and returned; nothing in this class derives it from other
     * fields.
     */
    private String showInvalidBtn = "0";

    /**
     * Defaults to "1" rather than null, so a bean built without calling setTagsType still reports
     * a value.
     */
    private String tagsType = "1";

    private String relationName;
    private String inquirerRelationName;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getInquirerRelationName() {
        return inquirerRelationName;
    }

    public void setInquirerRelationName(String inquirerRelationName) {
        this.inquirerRelationName = inquirerRelationName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getTagsType() {
        return tagsType;
    }

    public void setTagsType(String tagsType) {
        this.tagsType = tagsType;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * Returns the stored Attribute reference as it is, which is null until setMdicalRecordVO is
     * called.
     */
    public Attribute getMdicalRecordVO() {
        return mdicalRecordVO;
    }

    public void setMdicalRecordVO(Attribute mdicalRecordVO) {
        this.mdicalRecordVO = mdicalRecordVO;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAge() {
        return age;
    }

    public String getAgeUnit() {
        return ageUnit;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDepartment() {
        return department;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getGender() {
        return gender;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowInvalidBtn() {
        return showInvalidBtn;
    }

    public void setShowInvalidBtn(String showInvalidBtn) {
        this.showInvalidBtn = showInvalidBtn;
    }

}

/*
 * Holds the details of a prescription as flat strings: patient, doctor, pharmacist, signature and
 * seal images, timestamps, total price, invalidation state, draft-box origin and a drug list. Many
 * fields are public and also have getter and setter pairs, so the same value can be read or
 * written either way; the rest are private. The accessors only store and return values, with no
 * checks or conversion. Strings default to "" or "0", and a value stays non-null unless a setter
 * or a direct assignment puts null in. RecommendInfoV2 extends this class and reads patientAgeUnit
 * directly, relying on that field being visible to subclasses.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendInfo implements Serializable {

    public String chronicDisease = ""; // 应诊断
    public String departmentName = "";
    public String diagnosis = "";
    public String doctorName = "";
    public String inquirerId = "";
    public String expireDesc = "";
    public String patientAge = "";
    public String patientAgeStr = "";//24个月以内展示多少个月
    public String patientAgeUnit = "";//1：岁 2：月 3：天
    public String patientGender = "";

    public String patientName = "";
    /**
     * As with the other time fields, the default is the string "0", so an unset audit, prescribing
     * or invalidation time reads back as "0", not "".
     */
    public String pharmacistAuditTime = "0";
    public String recomTime = "0";
    public String pharmacistName = ""; // 药师姓名
    public String serialNumber = ""; // 流水号
    /**
     * Whether to show each signature is a string flag defaulting to "0"; the getters return it
     * unchanged and never convert it to a boolean.
     */
    public String showDoctorSignature = "0";
    public String showPharmacistSignature = "0";
    public String signatureContent = "";

    public String title = "";
    public String doctorAuditTime = "0";
    /**
     * The total price is held as text defaulting to "0"; no arithmetic, rounding or formatting
     * happens in this class.
     */
    public String totalPrice = "0";
    public String recommendId = "";
    /**
     * Carries the same label as prePharmacistName but is a separate field with its own accessors;
     * setting one leaves the other unchanged.
     */
    private String checkMedicationName = ""; // 核对药师
    //是否显示作废按钮
    private String showInvalidBtn = "0";
    //处方作废时间
    private String invalidTime = "0";
    //处方失效状态（1表示已失效，0表示未失效）
    private String invalid = "0";
    //医院公章图片的url
    private String hospitalSealUrl = "";
    private String originRecom = "";
    private String prePharmacistName = ""; // 核对药师
    /**
     * Seal image fields default to "", so a caller can test for an empty string rather than null
     * until a setter stores null.
     */
    private String prePhSealImage = ""; // 核对公章
    private String drSealImage = ""; // 医生公章
    private String phSealImage = ""; // 药师公章
    /**
     * Status defaults to "" rather than "0", unlike the flag fields.
     */
    private String status = "";// 处方状态
    /**
     * 是否是从处方草稿箱跳转来的
     */
    private boolean isRequestDraftBox = false;

    public RecommendInfo() {
    }

    public String getInquirerId() {
        return inquirerId;
    }

    public void setInquirerId(String inquirerId) {
        this.inquirerId = inquirerId;
    }
    /**
     * Stored separately from patientAge and patientAgeUnit; nothing here derives one from the
     * others, so all three must be set together to stay consistent.
     */
    public String getPatientAgeStr() {
        return patientAgeStr;
    }
    public void setPatientAgeStr(String patientAgeStr) {
        this.patientAgeStr = patientAgeStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrePharmacistName() {
        return prePharmacistName;
    }

    public void setPrePharmacistName(String prePharmacistName) {
        this.prePharmacistName = prePharmacistName;
    }

    public String getPrePhSealImage() {
        return prePhSealImage;
    }

    public void setPrePhSealImage(String prePhSealImage) {
        this.prePhSealImage = prePhSealImage;
    }

    public String getDrSealImage() {
        return drSealImage;
    }

    public void setDrSealImage(String drSealImage) {
        this.drSealImage = drSealImage;
    }

    public String getPhSealImage() {
        return phSealImage;
    }

    public void setPhSealImage(String phSealImage) {
        this.phSealImage = phSealImage;
    }

    // 感染疾病 疾病诊断（多个，逗号分隔）
    public String getChronicDisease() {
        return chronicDisease;
    }

    public void setChronicDisease(String chronicDisease) {
        this.chronicDisease = chronicDisease;
    }

    /**
     * 科室名称
     */
    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * 诊断信息
     */
    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * 医生名称
     */
    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * 处方失效期描述：处方期限
     */
    public String getExpireDesc() {
        return expireDesc;
    }

    public void setExpireDesc(String expireDesc) {
        this.expireDesc = expireDesc;
    }

    /**
     * 患者年龄
     */
    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    /**
     * RecommendInfoV2 overrides this pair with identical behaviour.
     */
    public String getPatientAgeUnit() {
        return patientAgeUnit;
    }

    public void setPatientAgeUnit(String patientAgeUnit) {
        this.patientAgeUnit = patientAgeUnit;
    }

    /**
     * 患者性别: 1 男 2 女
     */
    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    /**
     * 患者名称
     */
    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * 药师审核时间。
     */
    public String getPharmacistAuditTime() {
        return pharmacistAuditTime;
    }

    public void setPharmacistAuditTime(String pharmacistAuditTime) {
        this.pharmacistAuditTime = pharmacistAuditTime;
    }

    /**
     * 开处方时间
     */
    public String getRecomTime() {
        return recomTime;
    }

    public void setRecomTime(String recomTime) {
        this.recomTime = recomTime;
    }

    /**
     * 药师名称
     */
    public String getPharmacistName() {
        return pharmacistName;
    }

    public void setPharmacistName(String pharmacistName) {
        this.pharmacistName = pharmacistName;
    }

    /**
     * 流水号
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * 是否显示医生签名
     */
    public String getShowDoctorSignature() {
        return showDoctorSignature;
    }

    public void setShowDoctorSignature(String showDoctorSignature) {
        this.showDoctorSignature = showDoctorSignature;
    }

    /**
     * 是否显示药师签名
     */
    public String getShowPharmacistSignature() {
        return showPharmacistSignature;
    }

    public void setShowPharmacistSignature(String showPharmacistSignature) {
        this.showPharmacistSignature = showPharmacistSignature;
    }

    /**
     * 签名图片内容
     */
    public String getSignatureContent() {
        return signatureContent;
    }

    public void setSignatureContent(String signatureContent) {
        this.signatureContent = signatureContent;
    }

    /**
     * 模板标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 医生审核时间
     */
    public String getDoctorAuditTime() {
        return doctorAuditTime;
    }

    public void setDoctorAuditTime(String doctorAuditTime) {
        this.doctorAuditTime = doctorAuditTime;
    }

    /**
     * 处方总价
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 互联网处方id
     */
    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * Declared among the methods, public, and starting as an empty list; setDrugInfoBean stores
     * whatever reference it is given, null included, without copying.
     */
    public List<DrugBean> drugInfoBean = new ArrayList<DrugBean>();

    /**
     * 药品列表
     */
    public List<DrugBean> getDrugInfoBean() {
        return drugInfoBean;
    }

    public void setDrugInfoBean(List<DrugBean> drugInfoBean) {
        this.drugInfoBean = drugInfoBean;
    }

    public String getCheckMedicationName() {
        return checkMedicationName;
    }

    public void setCheckMedicationName(String checkMedicationName) {
        this.checkMedicationName = checkMedicationName;
    }

    /**
     * Like the signature flags, a string flag defaulting to "0".
     */
    public String getShowInvalidBtn() {
        return showInvalidBtn;
    }

    public void setShowInvalidBtn(String showInvalidBtn) {
        this.showInvalidBtn = showInvalidBtn;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getHospitalSealUrl() {
        return hospitalSealUrl;
    }

    public void setHospitalSealUrl(String hospitalSealUrl) {
        this.hospitalSealUrl = hospitalSealUrl;
    }

    public String getOriginRecom() {
        return originRecom;
    }

    /**
     * The pair isRequestDraftBox and setRequestDraftBox follows the JavaBeans boolean pattern, so
     * the property name derived from it is requestDraftBox.
     */
    public boolean isRequestDraftBox() {
        return isRequestDraftBox;
    }

    public void setRequestDraftBox(boolean isRequestDraftBox) {
        this.isRequestDraftBox = isRequestDraftBox;
    }

    public void setOriginRecom(String originRecom) {
        this.originRecom = originRecom;
    }
}

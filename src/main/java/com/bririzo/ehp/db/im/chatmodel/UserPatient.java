package com.bririzo.ehp.db.im.chatmodel;

import com.bririzo.ehp.model.PatientInfo;
import java.io.Serializable;

/**
 * 聊天中的患者信息
 */
public class UserPatient implements Serializable {
    private String patientId;
    private String isShield;
    private String consultPayType;
    private String patientMemoName;
    private String patientName;
    private String patientImgHead;
    private String patientGender;
    private String patientLetter;
    private String patientAge;
    private String cityName;
    private String payAmount;
    private String source;
    private String createTime;
    private String isAttention;
    private String myGroup;
    private String diagnosis;
    private String repurchase;
    private String repurchaseMsg;
    private String loyalCustomers;
    private String loyalCustomersMsg;
    private String xdayNoMedicine;
    private String xdayNoMedicineMsg;
    private String xdayRevisit;
    private String xdayRevisitMsg;
    private String subscribe;
    private String subscribeMsg;
    private String groupId;
    private String showTips;
    private PatientInfo tipsInfo;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getConsultPayType() {
        return consultPayType;
    }

    public void setConsultPayType(String consultPayType) {
        this.consultPayType = consultPayType;
    }

    public String getPatientMemoName() {
        return patientMemoName;
    }

    public void setPatientMemoName(String patientMemoName) {
        this.patientMemoName = patientMemoName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientImgHead() {
        return patientImgHead;
    }

    public void setPatientImgHead(String patientImgHead) {
        this.patientImgHead = patientImgHead;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientLetter() {
        return patientLetter;
    }

    public void setPatientLetter(String patientLetter) {
        this.patientLetter = patientLetter;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setMyGroup(String myGroup) {
        this.myGroup = myGroup;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setRepurchase(String repurchase) {
        this.repurchase = repurchase;
    }

    public void setRepurchaseMsg(String repurchaseMsg) {
        this.repurchaseMsg = repurchaseMsg;
    }

    public void setLoyalCustomers(String loyalCustomers) {
        this.loyalCustomers = loyalCustomers;
    }

    public void setLoyalCustomersMsg(String loyalCustomersMsg) {
        this.loyalCustomersMsg = loyalCustomersMsg;
    }

    public void setXdayNoMedicine(String xdayNoMedicine) {
        this.xdayNoMedicine = xdayNoMedicine;
    }

    public void setXdayNoMedicineMsg(String xdayNoMedicineMsg) {
        this.xdayNoMedicineMsg = xdayNoMedicineMsg;
    }

    public void setXdayRevisit(String xdayRevisit) {
        this.xdayRevisit = xdayRevisit;
    }

    public void setXdayRevisitMsg(String xdayRevisitMsg) {
        this.xdayRevisitMsg = xdayRevisitMsg;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribeMsg(String subscribeMsg) {
        this.subscribeMsg = subscribeMsg;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setShowTips(String showTips) {
        this.showTips = showTips;
    }

    public void setTipsInfo(PatientInfo tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    /**
     * 显示的名字：有备注名时用备注名
     */
    public String getPatientDisplayName() {
        return patientMemoName != null && patientMemoName.trim().length() > 0 ? patientMemoName : patientName;
    }
}

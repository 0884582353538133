/*
 * Holds one patient row for a review list: name, amount, record id, avatar, gender, name letter,
 * age, and a selection flag. Every string field starts as "", so the getters return non-null text
 * unless a setter is passed null.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

public class CheckPatientBean implements Serializable {
    //真实名字
    private String  patientName     ="";
    /**审核金额*/
    private String  payAmount       ="";
    /**审核病历id*/
    private String  patientId       ="";
    /**
     * This field and the next three are protected, so subclasses and classes in this package can
     * write them directly without going through the setters.
     */
    protected String patientImgHead ="";
    //性别
    protected String patientGender  ="";
    /**姓名字母*/
    protected String patientLetter  ="";
    /**年龄*/
    protected String patientAge     ="";
    /**是否选中*/
    private   boolean isCheck =false;
    /**
     * The flag's accessor pair is isCheck/setCheck, and the flag starts false, so new rows begin
     * unselected.
     */
    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    public String getPatientName() {
        return patientName;
    }
    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
    public String getPayAmount() {
        return payAmount;
    }
    /**
     * The amount is kept as text; no number parsing or format check happens here.
     */
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
    public String getPatientId() {
        return patientId;
    }
    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

}

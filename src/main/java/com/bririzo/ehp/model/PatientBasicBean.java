/*
 * Serializable holder of key names for a patient's basic profile: each public field starts as a
 * string that, in most cases, equals the field's own name, for example weight holding "weight".
 * Fields from maritalStatus onward have getter and setter pairs, while code, msg, data, patientId,
 * phone, name, remarkName, age, gender and city are reached only as public fields. Because every
 * field is public and non-final, the accessors and direct field writes change the same value.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

public class PatientBasicBean implements Serializable, Cloneable {
    public  String code            = "code";
    public  String msg             = "msg";
    public  String data            = "data";
    public  String patientId       = "patientId";
    public  String phone           = "phone";
    public  String name            = "name";
    public  String remarkName      = "remarkName";
    public  String age             = "age";
    public  String gender          = "gender";
    public  String maritalStatus   = "maritalStatus";
    public  String weight          = "weight";
    public  String height          = "height";
    public  String city            = "city";
    public  String smokeHistory    = "smokeHistory";
    public  String pastDisease     = "pastDisease";
    public  String hereditaryDisease      = "hereditaryDisease";
    public  String familyHistory   = "familyHistory";
    /**
     * The field and its accessors are spelled drinkHstory, but the stored key text is
     * "drinkHistory", so renaming the field alone leaves the key text unchanged, and
     * getDrinkHstory returns "drinkHistory" until something replaces it.
     */
    public  String drinkHstory     = "drinkHistory";
    public  String medicationAllergy    = "medicationAllergy";
    public  String headUrl         = "headUrl";
    public  String diseaseId       = "diseaseId";
    public  String remarkEmpty     = "remarkEmpty";//备注名是否为空
    public  String showTips        = "showTips";//是否显示标签字段
    
    /**
     * Getters return the current field value, which is the key text until a setter or a direct
     * field write replaces it.
     */
    public String getShowTips() {
        return showTips;
    }
    
    public void setShowTips(String showTips) {
        this.showTips = showTips;
    }
    
    public String getMaritalStatus() {
        return maritalStatus;
    }
    
    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }
    
    public String getWeight() {
        return weight;
    }
    
    public void setWeight(String weight) {
        this.weight = weight;
    }
    
    public String getHeight() {
        return height;
    }
    
    public void setHeight(String height) {
        this.height = height;
    }
    
    public String getSmokeHistory() {
        return smokeHistory;
    }
    
    public void setSmokeHistory(String smokeHistory) {
        this.smokeHistory = smokeHistory;
    }
    
    public String getPastDisease() {
        return pastDisease;
    }
    
    public void setPastDisease(String pastDisease) {
        this.pastDisease = pastDisease;
    }
    
    public String getHereditaryDisease() {
        return hereditaryDisease;
    }
    
    public void setHereditaryDisease(String hereditaryDisease) {
        this.hereditaryDisease = hereditaryDisease;
    }
    
    public String getFamilyHistory() {
        return familyHistory;
    }
    
    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }
    
    public String getDrinkHstory() {
        return drinkHstory;
    }
    
    public void setDrinkHstory(String drinkHstory) {
        this.drinkHstory = drinkHstory;
    }
    
    public String getMedicationAllergy() {
        return medicationAllergy;
    }
    
    public void setMedicationAllergy(String medicationAllergy) {
        this.medicationAllergy = medicationAllergy;
    }
    
    public String getHeadUrl() {
        return headUrl;
    }
    
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    
    public String getDiseaseId() {
        return diseaseId;
    }
    
    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }
    
    public String getRemarkEmpty() {
        return remarkEmpty;
    }
    
    public void setRemarkEmpty(String remarkEmpty) {
        this.remarkEmpty = remarkEmpty;
    }
}

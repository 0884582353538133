/*
 * Serializable holder for nine string fields covering allergy, drinking, family, hereditary,
 * past-disease and smoking history, marital status, height and weight. The fields have no
 * initializer, so each reads null until its setter runs, unlike CaseInitBean, whose strings start
 * empty. Setters store the given value directly and getters return it unchanged; no field is
 * derived from another.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

public class DoctorDesVOBean implements Serializable {
    /**
     * allergy : 过敏史
     * drinkHistory : 饮酒史
     * familyHistory : 家族史
     * height : 身高
     * hereditaryDisease : 遗传病史
     * maritalStatus : 已婚已育
     * pastDisease : 既往病史
     * smokeHistory : 吸烟史
     * weight : 体重
     */

    private String allergy;  //过敏史
    private String drinkHistory;
    private String familyHistory;
    /**
     * Height and weight are plain text, so their units and format depend on the source; nothing
     * here converts or validates them.
     */
    private String height;
    private String hereditaryDisease;
    private String maritalStatus;
    private String pastDisease;
    private String smokeHistory;
    private String weight;

    /**
     * The setters are grouped before the getters and accept null or empty text without checks.
     */
    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public void setDrinkHistory(String drinkHistory) {
        this.drinkHistory = drinkHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHereditaryDisease(String hereditaryDisease) {
        this.hereditaryDisease = hereditaryDisease;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setPastDisease(String pastDisease) {
        this.pastDisease = pastDisease;
    }

    public void setSmokeHistory(String smokeHistory) {
        this.smokeHistory = smokeHistory;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAllergy() {
        return allergy;
    }

    public String getDrinkHistory() {
        return drinkHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public String getHeight() {
        return height;
    }

    public String getHereditaryDisease() {
        return hereditaryDisease;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getPastDisease() {
        return pastDisease;
    }

    public String getSmokeHistory() {
        return smokeHistory;
    }

    public String getWeight() {
        return weight;
    }
}

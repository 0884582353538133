/*
 * Serializable holder for a patient's case-record data: identity and measurements, medical-history
 * texts, doctor and hospital, plus nested MenstrualBean, AmcResultBean and DrCaseVOBean objects.
 * Every String field starts as an empty string, so unset text reads as "" rather than null. The
 * three object fields start null and need null checks before use. The boolean flags start false
 * and, like every other member, are only stored and returned; nothing here derives one field from
 * another.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

/**
 * 请求病例初始化接口返回的数据
 *
 */

public class CaseInitBean implements Serializable {

    /**
     * Stored as text without checking it against any set of allowed values.
     */
    private String caseType = "";

    /**
     * 年龄
     */
    private String age = "";
    /**
     * Independent of age and ageUnit; setting those does not rebuild it, so a caller that changes
     * one must update the other itself.
     */
    private String ageStr = "";

    /**
     * 年龄单位
     */
    private String ageUnit = "";

    /**
     * 科室
     */
    private String department = "";

    private String description = "";

    private String doctorName = "";

    /**
     * 饮酒史
     */
    private String drink = "";

    /**
     * 家族史
     */
    private String familyDiseases = "";

    /**
     * 性別
     */
    private String gender = "";

    /**
     * Height and weight are strings, so their units and number format come from whoever sets them;
     * nothing here parses them.
     */
    private String height = "";

    /**
     * 遺傳史
     */
    private String hereditaryDiseases = "";

    /**
     * 医院
     */
    private String hospital = "";

    /**
     * 过敏史
     */
    private String medicAllergys = "";

    /**
     * 患者姓名
     */
    private String name = "";

    /**
     * 既往史
     */
    private String pastDiseases = "";

    /**
     * 怀孕史
     */
    private String pregnancy = "";

    /**
     * 吸烟史
     */
    private String smoke = "";

    /**
     * 月经史
     */
    private MenstrualBean menstrual;

    private String weight = "";

    /**
     * Null until setAmcResultBean runs. The accessors drop the m prefix, so getAmcResultBean and
     * setAmcResultBean are the names to use.
     */
    private AmcResultBean mAmcResultBean;

    /**
     * Plain flag, false by default; no member here reads or changes it apart from its own
     * accessors.
     */
    private boolean isClickSaveSuit = false;

    private String presentDisease = "";   //病史

    /**
     * Kept separately from pastDiseases; the two are never synchronised, so a change to one leaves
     * the other as it was.
     */
    private String pastHistory = "";  //既往史和传染病史

    private String mainComplaint = "";   //主诉

    private boolean isSavePast = false;     //控制既往史是否是点击保存之后进入编辑时的标志

    private boolean isSaveAllergy = false;  //控制过敏史是否是点击保存之后进入编辑时的标志

    private boolean isSaveFamily = false; //控制家族史是否是点击保存之后进入编辑时的标志

    public String getMainComplaint() {
        return mainComplaint;
    }

    public void setMainComplaint(String mainComplaint) {
        this.mainComplaint = mainComplaint;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public String getPresentDisease() {
        return presentDisease;
    }

    public void setPresentDisease(String presentDisease) {
        this.presentDisease = presentDisease;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public boolean isSavePast() {
        return isSavePast;
    }

    /**
     * Boolean accessors drop the is prefix from the setter name: isSavePast() reads the flag and
     * setSavePast() writes it. The same pattern holds for the allergy, family and save-suit flags.
     */
    public void setSavePast(boolean savePast) {
        isSavePast = savePast;
    }

    /**
     * Returns the stored MenstrualBean reference, which is null until setMenstrual is called.
     */
    public MenstrualBean getMenstrual() {
        return menstrual;
    }

    public void setMenstrual(MenstrualBean menstrual) {
        this.menstrual = menstrual;
    }

    public boolean isSaveAllergy() {
        return isSaveAllergy;
    }

    public void setSaveAllergy(boolean saveAllergy) {
        isSaveAllergy = saveAllergy;
    }

    public boolean isSaveFamily() {
        return isSaveFamily;
    }

    public void setSaveFamily(boolean saveFamily) {
        isSaveFamily = saveFamily;
    }

    public boolean isClickSaveSuit() {
        return isClickSaveSuit;
    }

    public void setClickSaveSuit(boolean clickSaveSuit) {
        isClickSaveSuit = clickSaveSuit;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeUnit() {
        return ageUnit;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getFamilyDiseases() {
        return familyDiseases;
    }

    public void setFamilyDiseases(String familyDiseases) {
        this.familyDiseases = familyDiseases;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHereditaryDiseases() {
        return hereditaryDiseases;
    }

    public void setHereditaryDiseases(String hereditaryDiseases) {
        this.hereditaryDiseases = hereditaryDiseases;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getMedicAllergys() {
        return medicAllergys;
    }

    public void setMedicAllergys(String medicAllergys) {
        this.medicAllergys = medicAllergys;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPastDiseases() {
        return pastDiseases;
    }

    public void setPastDiseases(String pastDiseases) {
        this.pastDiseases = pastDiseases;
    }

    public String getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public AmcResultBean getAmcResultBean() {
        return mAmcResultBean;
    }

    public void setAmcResultBean(AmcResultBean amcResultBean) {
        this.mAmcResultBean = amcResultBean;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    /**
     * Declared after the accessors but behaves like menstrual: it starts null and is replaced
     * wholesale by its setter.
     */
    private DrCaseVOBean drCaseVOBean;

    public DrCaseVOBean getDrCaseVOBean() {
        return drCaseVOBean;
    }

    public void setDrCaseVOBean(DrCaseVOBean drCaseVOBean) {
        this.drCaseVOBean = drCaseVOBean;
    }
}

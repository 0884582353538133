/*
 * Holds one prescription: string fields, a diagnosis list, a drug list and a per-drug selection
 * map, and the class implements Serializable. Every string field starts as "" or "0", so a fresh
 * bean returns no nulls until a setter is given one. The drug list and the selection map stay in
 * step only through setDrugBeans, which rebuilds the map so that each new drug's SKU id is marked
 * selected. getDrugBeans and getCheckMap hand out the live collections, so a caller who edits them
 * changes this bean's state directly.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeBean implements Serializable {
    private String id = "";
    private String chronicDisease = "";
    private String departmentName = "";
    private String diagnosis = "";
    private String doctorName = "";
    private String expireDesc = "";
    private String patientAge = "";
    private String patientGender = "";
    private String patientName = "";
    /**
     * Time fields default to the string "0", not "", so an unset audit, prescribing or review time
     * reads back as "0".
     */
    private String pharmacistAuditTime = "0";
    private String recomTime = "0";
    private String pharmacistName = "";
    private String serialNumber = "";
    /**
     * Signature display flags are strings defaulting to "0"; nothing in this class turns them into
     * booleans.
     */
    private String showDoctorSignature = "0";
    private String showPharmacistSignature = "0";
    private String signatureContent = "";
    private String title = "";
    private String doctorAuditTime = "0";
    private String recommendId = "";
    /**
     * Starts empty; setDiagnosisList replaces this reference with the caller's own list instead of
     * copying its elements.
     */
    private List<DiagnoseBean> diagnosisList = new ArrayList<>();

    //标识药品是否选择
    private Map<String,Boolean> checkMap = new HashMap<>();

    /**
     * This list instance is created once and never reassigned: setDrugBeans clears and refills it
     * in place, so a list obtained earlier from getDrugBeans keeps showing the current drugs.
     */
    private ArrayList<DrugBean> mDrugBeans = new ArrayList<DrugBean>();

    public RecipeBean() {

    }

    /**
     * 感染疾病
     *
     * @return 疾病诊断（多个，逗号分隔）
     */
    public String getChronicDisease() {
        return chronicDisease;
    }

    /**
     * 感染疾病
     *
     * @param chronicDisease 疾病诊断（多个，逗号分隔）
     */
    public void setChronicDisease(String chronicDisease) {
        this.chronicDisease = chronicDisease;
    }

    /**
     * 科室名称
     *
     * @return
     */
    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * 科室名称
     *
     * @param departmentName
     */
    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * 诊断信息
     *
     * @return
     */
    public String getDiagnosis() {
        return diagnosis;
    }

    /**
     * 诊断信息
     *
     * @param diagnosis
     */
    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * 医生名称
     *
     * @return
     */
    public String getDoctorName() {
        return doctorName;
    }

    /**
     * 医生名称
     *
     * @param doctorName
     */
    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * 处方失效期描述：处方期限
     *
     * @return
     */
    public String getExpireDesc() {
        return expireDesc;
    }

    /**
     * 处方失效期描述：处方期限
     *
     * @param expireDesc
     */
    public void setExpireDesc(String expireDesc) {
        this.expireDesc = expireDesc;
    }

    /**
     * 患者年龄
     *
     * @return
     */
    public String getPatientAge() {
        return patientAge;
    }

    /**
     * 患者年龄
     *
     * @param patientAge
     */
    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    /**
     * 患者性别: 1 男 2 女
     *
     * @return
     */
    public String getPatientGender() {
        return patientGender;
    }

    /**
     * 患者性别: 1 男 2 女
     *
     * @param patientGender
     */
    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    /**
     * 患者名称
     *
     * @return
     */
    public String getPatientName() {
        return patientName;
    }

    /**
     * 患者名称
     *
     * @param patientName
     */
    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }


    /**
     * 药师审核时间。
     *
     * @return
     */
    public String getPharmacistAuditTime() {
        return pharmacistAuditTime;
    }

    /**
     * 药师审核时间
     *
     * @param pharmacistAuditTime
     */
    public void setPharmacistAuditTime(String pharmacistAuditTime) {
        this.pharmacistAuditTime = pharmacistAuditTime;
    }

    /**
     * 开处方时间
     *
     * @return
     */
    public String getRecomTime() {
        return recomTime;
    }

    /**
     * 开处方时间
     *
     * @param recomTime
     */
    public void setRecomTime(String recomTime) {
        this.recomTime = recomTime;
    }

    /**
     * 药师名称
     *
     * @return
     */
    public String getPharmacistName() {
        return pharmacistName;
    }

    /**
     * 药师名称
     *
     * @param pharmacistName
     */
    public void setPharmacistName(String pharmacistName) {
        this.pharmacistName = pharmacistName;
    }

    /**
     * 流水号
     *
     * @return
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 流水号
     *
     * @param serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * 是否显示医生签名
     *
     * @return
     */
    public String getShowDoctorSignature() {
        return showDoctorSignature;
    }

    /**
     * 是否显示医生签名
     *
     * @param showDoctorSignature
     */
    public void setShowDoctorSignature(String showDoctorSignature) {
        this.showDoctorSignature = showDoctorSignature;
    }

    /**
     * 是否展示审级药师签名
     *
     * @return
     */
    public String getShowPharmacistSignature() {
        return showPharmacistSignature;
    }

    /**
     * 是否展示审级药师签名
     *
     * @param showPharmacistSignature
     */
    public void setShowPharmacistSignature(String showPharmacistSignature) {
        this.showPharmacistSignature = showPharmacistSignature;
    }

    /**
     * 签名图片内容
     *
     * @return
     */
    public String getSignatureContent() {
        return signatureContent;
    }

    /**
     * 签名图片内容
     *
     * @param signatureContent
     */
    public void setSignatureContent(String signatureContent) {
        this.signatureContent = signatureContent;
    }

    /**
     * 标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 医师审方完成时间
     *
     * @return
     */
    public String getDoctorAuditTime() {
        return doctorAuditTime;
    }

    /**
     * 医师审方完成时间
     *
     * @param doctorAuditTime
     */
    public void setDoctorAuditTime(String doctorAuditTime) {
        this.doctorAuditTime = doctorAuditTime;
    }

    /**
     * 互联网处方id
     *
     * @return
     */
    public String getRecommendId() {
        return recommendId;
    }

    /**
     * 互联网处方id
     *
     * @param recommendId
     */
    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public List<DiagnoseBean> getDiagnosisList() {
        return diagnosisList;
    }

    public void setDiagnosisList(List<DiagnoseBean> diagnosisList) {
        this.diagnosisList = diagnosisList;
    }


    /**
     * Returns the live list; adding or removing drugs through it does not update checkMap, which
     * only setDrugBeans rebuilds.
     */
    public ArrayList<DrugBean> getDrugBeans() {
        return mDrugBeans;
    }

    /**
     * Copies the given drugs into the existing list and marks every one of them selected in
     * checkMap, keyed by SKU id.
     */
    public void setDrugBeans(ArrayList<DrugBean> drugBeans) {
        // ArrayList.equals compares element by element with DrugBean.equals. An equal list leaves
        // the drugs and any selections changed since untouched. Passing the very list returned by
        // getDrugBeans is also a no-op, where clearing first would have emptied it before the
        // copy.
        if(!mDrugBeans.equals(drugBeans)) {
            // Both collections are cleared together so checkMap never keeps SKU ids from the
            // previous list. A null argument stops after this step and leaves no drugs and no
            // selections.
            mDrugBeans.clear();
            checkMap.clear();
            if (drugBeans != null) {
                mDrugBeans.addAll(drugBeans);
                Map<String,Boolean> tempMap = new HashMap<>();
                for (DrugBean bean : drugBeans) {
                    // The map is keyed by SKU id, so drugs sharing a SKU id share one flag: drugs
                    // with SKUs a, b and a give {a=true, b=true}, two entries for three drugs.
                    tempMap.put(bean.getSkuId(),true);
                }
                // Entries are merged into the current map object, so a map passed earlier to
                // setCheckMap is the one that gets refilled.
                checkMap.putAll(tempMap);
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live map; a flag changed through it stays as set until setDrugBeans is called
     * with a list that is not equal to the current one.
     */
    public Map<String, Boolean> getCheckMap() {
        return checkMap;
    }

    /**
     * Replaces the map object itself; the next setDrugBeans call with a different list clears and
     * refills whichever map was set here.
     */
    public void setCheckMap(Map<String, Boolean> checkMap) {
        this.checkMap = checkMap;
    }
}

/*
 * Serializable record of how a drug is dosed and packaged, with every field kept as text. Most
 * members are plain getters and setters. The one with logic, getLocalDosageStr, reads dosageCycle,
 * dosageCycleUnit and dosageCount to build a frequency phrase such as 每日3次. For day, week and hour
 * units it also writes the phrase's prefix into dosageStr, so getDosageStr returns different text
 * before and after that call.
 */
package com.bririzo.ehp.model.medicine;

import android.text.TextUtils;

import com.xiaocoder.android.fw.general.util.UtilString;

import java.io.Serializable;

/**
 * 给药方式
 */

public class MedicineUsageBean implements Serializable {

    /**
     * Every field starts as an empty string, so an unset value adds nothing when concatenated in
     * getLocalDosageStr; a setter given null would instead put the text "null" into the result.
     */
    private String dosageCount = "";

    private String dosageCycle = "";

    private String dosageCycleUnit = "";

    private String dosageStr = "";

    private String eachDosageCount = "";

    private String eachDoseUnit = "";

    /**
     * Separate from eachDoseUnit; neither setter updates the other.
     */
    private String defEachDoseUnit = "";

    private String packagSpec = "";

    private String skuId = "";

    private String quantityUnit = "";

    private String usageMethod = "";

    private String usageTime = "";

    private String drugCycle = "";

    private String drugCycleUnit = "";

    private String usages = "";

    private String quantity = "";

    private String bakUp = "";

    public String getDefEachDoseUnit() {
        return defEachDoseUnit;
    }

    public void setDefEachDoseUnit(String defEachDoseUnit) {
        this.defEachDoseUnit = defEachDoseUnit;
    }

    public String getBakUp() {
        return bakUp;
    }

    public void setBakUp(String bakUp) {
        this.bakUp = bakUp;
    }

    public String getDrugCycle() {
        return drugCycle;
    }

    public void setDrugCycle(String drugCycle) {
        this.drugCycle = drugCycle;
    }

    public String getDrugCycleUnit() {
        return drugCycleUnit;
    }

    public void setDrugCycleUnit(String drugCycleUnit) {
        this.drugCycleUnit = drugCycleUnit;
    }

    public String getUsages() {
        return usages;
    }

    public void setUsages(String usages) {
        this.usages = usages;
    }

    public String getDosageCount() {
        return dosageCount;
    }

    public void setDosageCount(String dosageCount) {
        this.dosageCount = dosageCount;
    }

    public String getDosageCycle() {
        return dosageCycle;
    }

    public void setDosageCycle(String dosageCycle) {
        this.dosageCycle = dosageCycle;
    }

    public String getDosageCycleUnit() {
        return dosageCycleUnit;
    }

    public void setDosageCycleUnit(String dosageCycleUnit) {
        this.dosageCycleUnit = dosageCycleUnit;
    }

    /**
     * 服药周期
     */
    public String getDosageStr() {
        // Returns the raw field, which holds whatever was last set or the prefix last written by
        // getLocalDosageStr.
        return this.dosageStr;
    }

    /**
     * A cycle of exactly 1 with unit 日, 周 or 小时 becomes 每日, 每周 or 每小时; any other cycle keeps its
     * number. Example: cycle "2", unit "日", count "3" gives "2日3次".
     */
    public String getLocalDosageStr() {
        // The parsed value is only compared with 1.0, so "1" and "1.0" both take the 每 wording;
        // otherwise the original dosageCycle text is printed.
        double tem = UtilString.toDouble(dosageCycle);
        if ("日".equals(dosageCycleUnit)) {
            if (1.0 == tem) {
                dosageStr = "每日";
            } else {
                dosageStr = dosageCycle + dosageCycleUnit;
            }
        } else if ("周".equals(dosageCycleUnit)) {
            if (1.0 == tem) {
                dosageStr = "每周";
            } else {
                dosageStr = dosageCycle + dosageCycleUnit;
            }
        } else if ("小时".equals(dosageCycleUnit)) {
            if (1.0 == tem) {
                dosageStr = "每小时";
            } else {
                dosageStr = "每" + dosageCycle + "小时";
            }
        } else if (!TextUtils.isEmpty(dosageCycle) && !TextUtils.isEmpty(dosageCount)) {
            return dosageCycle + dosageCycleUnit + dosageCount + "次";
        } else {
            return "";
        }
        // Reached only from the day, week and hour branches, each of which first stored its prefix
        // in dosageStr; the count is appended as is.
        return dosageStr + dosageCount + "次";
    }

    public void setDosageStr(String dosageStr) {
        this.dosageStr = dosageStr;
    }

    public String getEachDosageCount() {
        return this.eachDosageCount;
    }

    /**
     * 每次服用
     */
    public void setEachDosageCount(String eachDosageCount) {
        this.eachDosageCount = eachDosageCount;
    }

    public String getEachDoseUnit() {
        return eachDoseUnit;
    }

    public void setEachDoseUnit(String eachDoseUnit) {
        this.eachDoseUnit = eachDoseUnit;
    }

    /**
     * 包装规格
     */
    public String getPackagSpec() {
        return packagSpec;
    }

    public void setPackagSpec(String packagSpec) {
        this.packagSpec = packagSpec;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * 包装单位
     */
    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * 给药方式
     */
    public String getUsageMethod() {
        return usageMethod;
    }

    public void setUsageMethod(String usageMethod) {
        this.usageMethod = usageMethod;
    }

    /**
     * 用药时间
     */
    public String getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(String usageTime) {
        this.usageTime = usageTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}

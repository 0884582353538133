/*
 * Holds stock and sale-limit data for one SKU: shortage and stock texts, a presale flag and text,
 * a limit flag and texts, a sale flag, and dosage counts. Strings start as "". Only the two
 * limit-text setters reject null, so those two fields can never become null through this class.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

public class InventoryInfo implements Serializable {
    private String  isShort      = "";

    private String  stockNum     = "";

    private String  isPresell    = "";

    private String  presellInfo  = "";

    private String  islimit      = "";

    private String  patientLimitInfo  = "";

    private String  skuLimitInfo  = "";

    /**
     * skuId and the stock fields here are separate from the same-named fields on DrugBean; setting
     * one does not update the other.
     */
    private String skuId="";
    //直销是否下架
    private boolean sale;
    // 长期购买信息季度服用剂量/六类慢性病信息长期购买 每月服药量（月）/每月服药量（月）
    private int  dosageMonth;
    /**
     * dosageMonth, dosageWeek and sixtyDosage start at 0 and accept any int, including negatives.
     */
    private int  dosageWeek;
    private int sixtyDosage;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * sale starts false here, while DrugBean.sale starts true.
     */
    public boolean isSale() {
        return sale;
    }

    public void setSale(boolean sale) {
        this.sale = sale;
    }

    public String getIsShort() {
        return isShort;
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getIsPresell() {
        return isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }

    public String getPresellInfo() {
        return presellInfo;
    }

    public void setPresellInfo(String presellInfo) {
        this.presellInfo = presellInfo;
    }

    public String getIslimit() {
        return islimit;
    }

    public void setIslimit(String islimit) {
        this.islimit = islimit;
    }

    public String getPatientLimitInfo() {
        return patientLimitInfo;
    }

    /**
     * Ignores null, so the field keeps its last value. For example, after
     * setPatientLimitInfo("x"), a call with null leaves "x", while an empty string is still
     * stored.
     */
    public void setPatientLimitInfo(String patientLimitInfo) {
        if(patientLimitInfo != null){
            this.patientLimitInfo = patientLimitInfo;
        }
    }

    public String getSkuLimitInfo() {
        return skuLimitInfo;
    }

    /**
     * Uses the same null guard as setPatientLimitInfo; the other setters in this class store null
     * as given.
     */
    public void setSkuLimitInfo(String skuLimitInfo) {
        if(skuLimitInfo != null){
            this.skuLimitInfo = skuLimitInfo;
        }
    }

    public int getDosageMonth() {
        return dosageMonth;
    }

    public void setDosageMonth(int dosageMonth) {
        this.dosageMonth = dosageMonth;
    }

    public int getDosageWeek() {
        return dosageWeek;
    }

    public void setDosageWeek(int dosageWeek) {
        this.dosageWeek = dosageWeek;
    }

    public int getSixtyDosage() {
        return sixtyDosage;
    }

    public void setSixtyDosage(int sixtyDosage) {
        this.sixtyDosage = sixtyDosage;
    }
}

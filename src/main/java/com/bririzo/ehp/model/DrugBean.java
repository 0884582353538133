/*
 * Holds one drug as shown in lists and prescriptions: ids, names, maker, spec, prices, stock and
 * presale texts, commission and recommendation flags, usage fields and dosage counts. It also
 * holds an InventoryInfo and a MedicineUsageBean, both created with the bean. Nothing here copies
 * values between those objects and the same-named DrugBean fields, such as isShort, stockNum,
 * skuId, sale or dosageMonth, so each copy must be set separately. Almost every member is a plain
 * field with a getter and setter; only getRecomName adds logic.
 */
package com.bririzo.ehp.model;

import com.bririzo.ehp.model.medicine.MedicineUsageBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.io.Serializable;
import java.util.List;

public class DrugBean implements Serializable {

    /**
     * These two fields are static, so all DrugBean instances share them and one assignment changes
     * them for every instance. Java serialization also leaves static fields out.
     */
    public static String drug_id    ;
    public static String drug_price ;

    /**
     * Defaults to "0" rather than the "" that most string fields here use.
     */
    private String id             = "0";

    private String pid            = "";

    private String boxId          = "";

    private String  name           = "";

    private String recomName       = "";


    private String  commonName     = "";
    private String  manufacturer   = "";
    /**
     * Starts true here, whereas InventoryInfo.sale starts false, so the two can disagree until
     * both are set.
     */
    private boolean sale           = true;
    private String  spec           = "";
    private String  usage          = "";
    private String  image          = "";
    private String  salePrice      = "";
    private String  marketPrice    = "";
    /**
     * addNum, added and modified are plain state values with no checks, and nothing in this class
     * keeps addNum and added in step.
     */
    private int     addNum         = 0;
    private boolean added          = false;
    private boolean modified       = false;
    private String  skuId          = "";
    private String  recomPoint     = "";
    /**
     * Defaults to "0" and stays as text; nothing here parses or rounds it.
     */
    private String  drCommission   = "0";
    private boolean prescribed     = false;

    /**
     * Selection flag, exposed as isCheck/setCheck; it starts false.
     */
    private boolean isCheck = false;

    /**
     * Defaults to "0", so a drug not yet tied to a patient still returns a non-empty id.
     */
    private String patientId = "0";
    /**
     * The usage strings from count through combin all start as "" and accept any text; none of
     * them is parsed or validated here.
     */
    private String count     = "";
    private String everyDay  = "";
    private String everyTime = "";
    private String usageTime   = "";
    private String unit        = "";
    private String method      = "";
    private String note        = "";
    private String time        = "";
    private String cycle       = "";
    private String combin      = "";

    /**
     * Kept as text like count; the class does not relate quantity to count, everyDay or everyTime.
     */
    private String quantity = "";

    private String bakup     = "";
    private String imUsage   = "";
    private String goodType  = "";
    /**
     * These string fields share names with InventoryInfo fields, but setIsShort and the related
     * setters write only this bean's copy.
     */
    private String isShort   = "";
    private String stockNum  = "";
    private String isPresell   = "";
    private String presellInfo = "";
    private String isRecommend = "";
    /**
     * Created with the bean, so getInventoryInfo returns non-null unless setInventoryInfo is given
     * null.
     */
    private InventoryInfo inventoryInfo = new InventoryInfo();
    private String marketPoint = ""; //市场价为0.0元时显示市场价布局的焦点
    private boolean modifyFlag = false; //用药信息表格可修改标志

    private String showCommission = "";

    private String showRecomCollect = "";//是否显示处方推荐收藏 0不显示，1显示

    private String expireDesc="";//有效期描述

    private boolean isContainUsageDetail = false; //是否包含用法详情

    // 首次处方或者长期购买方含服用周期（月）,服用周期（周）,建议服用剂量,服用用量描述等字段
    private int  dosageMonth;
    /**
     * dosageMonth, dosageWeek and sixtyDosage are ints that start at 0, so 0 cannot be told apart
     * from a value that was never set.
     */
    private int  dosageWeek;
    private int sixtyDosage;
    /**
     * Exposed as isPatientBuy/setPatientBuy; it starts false.
     */
    private boolean isPatientBuy;


    /**
     * Created with the bean. getMedicineUsageBean returns this same object, so edits made through
     * it change this drug's usage data.
     */
    private MedicineUsageBean medicineUsageBean = new MedicineUsageBean();

    public MedicineUsageBean getMedicineUsageBean() {
        return medicineUsageBean;
    }

    public boolean isPatientBuy() {
        return isPatientBuy;
    }

    public void setPatientBuy(boolean patientBuy) {
        isPatientBuy = patientBuy;
    }

    /**
     * Replaces the held object with the given reference, including null.
     */
    public void setMedicineUsageBean(MedicineUsageBean medicineUsageBean) {
        this.medicineUsageBean = medicineUsageBean;
    }

    /**
     * Has no default, so getSkus returns null until setSkus is called.
     */
    private List<SkusBean> skus;

    public String getShowCommission() {
        return showCommission;
    }

    public void setShowCommission(String showCommission) {
        this.showCommission = showCommission;
    }

    public String getMarketPoint() {
        return marketPoint;
    }

    public void setMarketPoint(String marketPoint) {
        this.marketPoint = marketPoint;
    }

    /**
     * Named with get rather than is, unlike the other boolean getters in this class.
     */
    public boolean getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(boolean modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    /**
     * Returns the held object itself, so changes made through it show up in this bean.
     */
    public InventoryInfo getInventoryInfo() {
        return inventoryInfo;
    }

    public void setInventoryInfo(InventoryInfo inventoryInfo) {
        this.inventoryInfo = inventoryInfo;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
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
    public String getGoodType() {
        return goodType;
    }
    public void setGoodType(String goodType) {
        this.goodType = goodType;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCommonName() {
        return commonName;
    }
    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }
    public String getBakup() {
        return bakup;
    }
    public void setBakup(String bakup) {
        this.bakup = bakup;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public boolean isSale() {
        return sale;
    }
    public void setSale(boolean sale) {
        this.sale = sale;
    }
    public String getSpec() {
        return spec;
    }
    public void setSpec(String spec) {
        this.spec = spec;
    }
    public String getCycle() {
        return cycle;
    }
    public void setCycle(String cycle) {
        this.cycle = cycle;
    }
    public String getUsage() {
        return usage;
    }
    public void setUsage(String usage) {
        this.usage = usage;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getSalePrice() {
        return salePrice;
    }
    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public int getAddNum() {
        return addNum;
    }
    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }
    public boolean isAdded() {
        return added;
    }
    public void setAdded(boolean added) {
        this.added = added;
    }
    public String getSkuId() {
        return skuId;
    }
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
    public String getRecomPoint() {
        return recomPoint;
    }
    public void setRecomPoint(String recomPoint) {
        this.recomPoint = recomPoint;
    }
    public String getDrCommission() {
        return drCommission;
    }
    public void setDrCommission(String drCommission) {
        this.drCommission = drCommission;
    }
    public boolean isPrescribed() {
        return prescribed;
    }
    public void setPrescribed(boolean prescribed) {
        this.prescribed = prescribed;
    }
    public List<SkusBean> getSkus() {
        return skus;
    }
    /**
     * Stores the caller's list reference without copying, so later changes to that list appear
     * here.
     */
    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }
    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    public String getPatientId() {
        return patientId;
    }
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public String getEveryDay() {
        return everyDay;
    }
    public void setEveryDay(String everyDay) {
        this.everyDay = everyDay;
    }
    public String getEveryTime() {
        return everyTime;
    }
    public void setEveryTime(String everyTime) {
        this.everyTime = everyTime;
    }
    public String getUsageTime() {
        return usageTime;
    }
    public void setUsageTime(String usageTime) {
        this.usageTime = usageTime;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getMethod() {
        return method;
    }
    public void setMethod(String method) {
        this.method = method;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getQuantity() {
        return quantity;
    }
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    public String getCombin() {
        return combin;
    }
    public void setCombin(String combin) {
        this.combin = combin;
    }
    public String getImUsage() {
        return imUsage;
    }
    public void setImUsage(String imUsage) {
        this.imUsage = imUsage;
    }
    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public String getBoxId() {
        return boxId;
    }
    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * Exposed as isContainUsageDetail/setContainUsageDetail. It starts false and is not derived
     * from medicineUsageBean.
     */
    public boolean isContainUsageDetail() {
        return isContainUsageDetail;
    }

    public void setContainUsageDetail(boolean containUsageDetail) {
        isContainUsageDetail = containUsageDetail;
    }

    public String getExpireDesc() {
        return expireDesc;
    }

    public void setExpireDesc(String expireDesc) {
        this.expireDesc = expireDesc;
    }

    public String getShowRecomCollect() {
        return showRecomCollect;
    }

    public void setShowRecomCollect(String showRecomCollect) {
        this.showRecomCollect = showRecomCollect;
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

    /**
     * Falls back to name when UtilString.isBlank reports recomName as blank. For example, after
     * setName("A") and a setRecomName value that isBlank treats as blank, this returns "A"; a
     * non-blank recomName such as "B" is returned as is.
     */
    public String getRecomName() {
        return UtilString.isBlank(recomName) ? name : recomName;
    }

    /**
     * Stores the value as given; the fallback to name happens only when reading through
     * getRecomName.
     */
    public void setRecomName(String recomName) {
        this.recomName = recomName;
    }
}

/*
 * Holds the prescription page's state in a lazily created, process-wide singleton: the patient
 * drug info being edited, a common recipe and several flags. Only the patient drug info is
 * persisted, as Gson JSON under one UtilSP key, so it can be restored after a restart; the recipe
 * and flags live in memory only.
 */
package com.bririzo.ehp.util;

import com.google.gson.Gson;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecipeBean;
import com.bririzo.ehp.util.SP.UtilSP;

import java.util.Iterator;
import java.util.List;

/**
 * 推荐用药管理
 */
public class RecomMedicineHelper {

    private static RecomMedicineHelper instance;
    private RecomMedicineHelper() {
    }

    // 存储常用处方的修改标志
    private boolean isUpdateCommonRecipe = false;
    // 判断是否更新了常用药物
    private boolean isUpdateCommonMedicine = false;
    private RecipeBean mCommonRecipe;
    // 临时对象,用于存储开处方页面的状态
    private PatientDrugInfo mpatientDrugInfo;
    /**
     * The UtilSP key that the patient drug info JSON is written to and read from.
     */
    private final String PATIENTDRUGINFO_DATA = "XC_PatientDrugInfo_Data";
    /**
     * Starts as "1" and is stored and returned unchanged.
     */
    private String flag = "1";
    // 保存在草稿箱的标识
    private boolean isSaveDraftBox = false;
    // 是否是预览
    private boolean isPreview = false;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RecomMedicineHelper getInstance() {
        if (instance == null) {
            instance = new RecomMedicineHelper();
        }
        return instance;
    }

    public PatientDrugInfo getXC_patientDrugInfo() {
        // Loaded from storage only while memory is empty. If nothing was stored, Gson returns
        // null, so the field stays null and the next call tries again.
        if (null == mpatientDrugInfo) {
            try {
                Gson gson = new Gson();
                String ds = UtilSP.get(PATIENTDRUGINFO_DATA, "");
                mpatientDrugInfo = gson.fromJson(ds, PatientDrugInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mpatientDrugInfo;
    }

    public void setXC_patientDrugInfo(PatientDrugInfo xc_patientDrugInfo) {
        mpatientDrugInfo = xc_patientDrugInfo;
        Gson gson = new Gson();
        String ds = gson.toJson(mpatientDrugInfo);
        // Every set rewrites the stored JSON, so a later cold start through the getter restores
        // this object.
        UtilSP.put(PATIENTDRUGINFO_DATA, ds);
    }

    public RecipeBean getCommonRecipe() {
        return mCommonRecipe;
    }

    public void setCommonRecipe(RecipeBean mCommonRecipe) {
        this.mCommonRecipe = mCommonRecipe;
    }

    public void removeDrugBean(String skuId) {
        // Uses the field directly rather than the lazy getter, so the info must already be loaded
        // or set; the removal is not written back to UtilSP.
        List<DrugBean> list = mpatientDrugInfo.getList();
        Iterator<DrugBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            DrugBean next = iterator.next();
            // Only the first drug with this skuId is removed, from both the list and the check
            // map. Breaking right after list.remove keeps the iterator from advancing over the
            // modified list.
            if (next.getSkuId().equals(skuId)) {
                mpatientDrugInfo.getList().remove(next);
                mpatientDrugInfo.getCheckDrugMap().remove(next.getSkuId());
                break;
            }
        }
    }

    public boolean isUpdateCommonRecipe() {
        return isUpdateCommonRecipe;
    }

    public void setUpdateCommonRecipe(boolean isUpdateCommonRecipe) {
        this.isUpdateCommonRecipe = isUpdateCommonRecipe;
    }

    public boolean isUpdateCommonMedicine() {
        return isUpdateCommonMedicine;
    }

    public void setUpdateCommonMedicine(boolean isUpdateCommonMedicine) {
        this.isUpdateCommonMedicine = isUpdateCommonMedicine;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isSaveDraftBox() {
        return isSaveDraftBox;
    }

    public void setSaveDraftBox(boolean isSaveDraftBox) {
        this.isSaveDraftBox = isSaveDraftBox;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }
}

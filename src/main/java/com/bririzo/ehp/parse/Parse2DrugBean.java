/*
 * Maps drug JSON onto DrugBean objects. parse fills a model passed in by the caller with product
 * fields and a newly built SKU list. parseMedicineUsageBean replaces the model's usage bean with
 * one read from its own JSON. parse2ImDrugBean reads a smaller IM shape that uses different key
 * names. On a failure each method shows a debug toast, and parse and parse2ImDrugBean return a new
 * empty DrugBean instead of the model.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.SkusBean;
import com.bririzo.ehp.model.medicine.MedicineUsageBean;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析处方药品
 *
 */
public class Parse2DrugBean {

    /**
     * SKUs go into a new list that is attached after the product fields, so this call replaces the
     * model's SKU list and does not add to it.
     */
    public DrugBean parse(DrugBean model, XCJsonBean jsonBean) {
        try {
            List<SkusBean> skusWithName = new ArrayList<>();
            List<XCJsonBean> skusBeanList = jsonBean.getList("skus");

            for (XCJsonBean bean : skusBeanList) {
                SkusBean skusbean = new SkusBean();
                skusbean.setSkuId(bean.getString("skuId"));
                skusbean.setName(bean.getString("name"));
                skusbean.setSalePrice(bean.getString("salePrice"));
                skusbean.setIsDefault(bean.getInt("isDefault"));
                skusWithName.add(skusbean);
            }
            // productId wins when it is non-empty; otherwise the plain id key is used. For
            // example, productId "" with id "42" gives "42", while productId "7" gives "7"
            // whatever id holds.
            if (TextUtils.isEmpty(jsonBean.getString("productId"))) {
                model.setId(jsonBean.getString("id"));
            } else {
                model.setId(jsonBean.getString("productId"));
            }

            model.setName(jsonBean.getString("name"));
            model.setManufacturer(jsonBean.getString("company"));
            model.setSpec(jsonBean.getString("spec"));
            model.setUsage(jsonBean.getString("usage"));
            model.setImage(jsonBean.getString("icon"));
            model.setSalePrice(jsonBean.getString("salePrice"));
            // Only a status of exactly 0 marks the drug as not for sale; 1, 2 or any other value
            // marks it for sale.
            if (jsonBean.getInt("status") == 0) {
                model.setSale(false);
            } else {
                model.setSale(true);
            }
            model.setSkus(skusWithName);
            model.setSkuId(jsonBean.getString("skuId"));
            // This writes into the model's existing usage bean. If that bean is null, the
            // exception is caught below and a new empty DrugBean is returned.
            model.getMedicineUsageBean().setSkuId(jsonBean.getString("skuId"));
            // 是否为处方药
            if (1 == jsonBean.getInt("rx")) {
                // Only rx equal to 1 counts as prescribed; 0 or any other value gives false.
                model.setPrescribed(true);
            } else {
                model.setPrescribed(false);
            }
            model.setStockNum(jsonBean.getString("stockNum"));
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
            // The passed model is not returned here, and it may already hold the fields set before
            // the failure.
            return new DrugBean();
        }

        return model;
    }

    /**
     * 解析用药用法数据，并设置到药品中
     */
    public void parseMedicineUsageBean(DrugBean drugBean, XCJsonBean jsonBean) {
        // msb is built outside the try so the finally block always attaches it, even with only the
        // fields read before an exception. Because the whole usage bean is replaced, the skuId
        // that parse wrote into the old bean is kept only if this JSON also carries skuId.
        MedicineUsageBean msb = new MedicineUsageBean();
        try {
            msb.setDosageCount(jsonBean.getString("dosageCount"));
            msb.setDosageCycle(jsonBean.getString("dosageCycle"));
            msb.setDosageCycleUnit(jsonBean.getString("dosageCycleUnit"));
            msb.setDosageStr(jsonBean.getString("dosageStr"));
            msb.setEachDosageCount(jsonBean.getString("eachDosageCount"));
            msb.setEachDoseUnit(jsonBean.getString("eachDoseUnit"));
            msb.setPackagSpec(jsonBean.getString("packagSpec"));
            msb.setQuantityUnit(jsonBean.getString("quantityUnit"));
            msb.setSkuId(jsonBean.getString("skuId"));
            msb.setBakUp(jsonBean.getString("backup"));
            msb.setUsageMethod(jsonBean.getString("usageMethod"));
            msb.setUsageTime(jsonBean.getString("usageTime"));
            msb.setUsages(jsonBean.getString("usages"));
            msb.setDrugCycle(jsonBean.getString("drugCycle"));
            msb.setDrugCycleUnit(jsonBean.getString("drugCycleUnit"));
            msb.setQuantity(jsonBean.getString("quantity"));
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("parseMedicineUsageBean数据解析异常");
        } finally {
            drugBean.setMedicineUsageBean(msb);
        }

    }

    /**
     * 解析 IM 中的药品数据
     */
    public DrugBean parse2ImDrugBean(DrugBean model, XCJsonBean json) {
        // This reads the IM key names. productName becomes the name, and bakup, quantity and usage
        // go into the model's existing usage bean. That bean must be non-null, or the catch
        // returns a new empty DrugBean.
        try {
            model.setId(json.getString("productId"));
            model.getMedicineUsageBean().setBakUp(json.getString("bakup"));
            model.setSkuId(json.getString("skuId"));
            model.setName(json.getString("productName"));
            model.setCommonName(json.getString("commonName"));
            model.getMedicineUsageBean().setQuantity(json.getString("quantity"));
            model.setCombin(json.getString("combin"));
            model.getMedicineUsageBean().setUsages(json.getString("usage"));
            model.setSpec(json.getString("spec"));
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
            return new DrugBean();
        }

        return model;
    }

}

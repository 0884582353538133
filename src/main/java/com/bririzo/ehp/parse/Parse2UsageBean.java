/*
 * Copies dosage and usage fields from the first element of the response's data list into the
 * MedicineUsageBean the caller passes in, and returns that same bean.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.medicine.MedicineUsageBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

public class Parse2UsageBean {

    /**
     * Any exception, such as get(0) throwing on an empty data list, is printed and swallowed, so
     * the bean comes back holding only the fields set before the failure.
     */
    public MedicineUsageBean parseJson(MedicineUsageBean bean, XCJsonBean response) {
        try {
            XCJsonBean dataArr = response.getList("data").get(0);
            bean.setDosageCount(dataArr.getString("dosageCount"));
            bean.setDosageCycle(dataArr.getString("dosageCycle"));
            bean.setDosageCycleUnit(dataArr.getString("dosageCycleUnit"));
            bean.setDosageStr(dataArr.getString("dosageStr"));
            bean.setEachDosageCount(dataArr.getString("eachDosageCount"));
            bean.setEachDoseUnit(dataArr.getString("eachDoseUnit"));
            // The same eachDoseUnit value is stored twice, as the current unit and as the default
            // unit.
            bean.setDefEachDoseUnit(dataArr.getString("eachDoseUnit"));
            bean.setPackagSpec(dataArr.getString("packagSpec"));
            bean.setQuantityUnit(dataArr.getString("quantityUnit"));
            bean.setSkuId(dataArr.getString("skuId"));
            bean.setUsageMethod(dataArr.getString("usageMethod"));
            bean.setUsageTime(dataArr.getString("usageTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}

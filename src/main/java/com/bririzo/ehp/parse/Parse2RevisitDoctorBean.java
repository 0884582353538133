/*
 * Fills a RevisitDoctorBean supplied by the caller from a paged response. Paging fields come from
 * data[0], each entry of data[0].result becomes a ResultEntity, and each entry's items array
 * becomes that entity's ItemsEntity list. The same bean passed in is always returned. Parsing
 * stops at the first exception, but fields already set remain and the bean is still returned.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.RevisitDoctorBean;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2RevisitDoctorBean {

    /**
     * If jsonBean is null or data is empty, the bean comes back unchanged. When data is present
     * the bean must be non-null, since its setters are called.
     */
    public static RevisitDoctorBean parseJson(RevisitDoctorBean revisitDoctorBean,XCJsonBean jsonBean){
        try{
            if(jsonBean != null){
                List<XCJsonBean> dataList = jsonBean.getList("data");
                if(!CollectionUtil.isBlank(dataList)){
                    XCJsonBean data = dataList.get(0);
                    // Paging values are copied as they arrive: counts, offsets and page numbers as
                    // ints, order and orderBy as strings, and hasNext, hasPre and orderSetted as
                    // booleans.
                    revisitDoctorBean.setFirst(data.getInt("first"));
                    revisitDoctorBean.setHasNext(data.getBoolean("hasNext"));
                    revisitDoctorBean.setHasPre(data.getBoolean("hasPre"));
                    revisitDoctorBean.setNextPage(data.getInt("nextPage"));
                    revisitDoctorBean.setNumOfElements(data.getInt("numOfElements"));
                    revisitDoctorBean.setOffset(data.getInt("offset"));
                    revisitDoctorBean.setOrder(data.getString("order"));
                    revisitDoctorBean.setOrderBy(data.getString("orderBy"));
                    revisitDoctorBean.setOrderSetted(data.getBoolean("orderSetted"));
                    revisitDoctorBean.setTotalCount(data.getInt("totalCount"));
                    revisitDoctorBean.setTotalPages(data.getInt("totalPages"));
                    revisitDoctorBean.setPageNo(data.getInt("pageNo"));
                    revisitDoctorBean.setPageSize(data.getInt("pageSize"));

                    List<XCJsonBean> resultBean = data.getList("result");
                    // A new result list is built on every successful pass, so setResult replaces
                    // any earlier list, even with an empty one when the response has no entries.
                    List<RevisitDoctorBean.ResultEntity> result = new ArrayList<>();
                    if(!CollectionUtil.isBlank(resultBean)){
                        for (int i = 0; i < resultBean.size(); i++) {
                            RevisitDoctorBean.ResultEntity temp = new RevisitDoctorBean.ResultEntity();
                            temp.setBeginDate(resultBean.get(i).getString("beginDate"));
                            temp.setDiagnosis(resultBean.get(i).getString("diagnosis"));
                            temp.setDrugCycle(resultBean.get(i).getString("drugCycle"));
                            temp.setDrugCycleUnit(resultBean.get(i).getString("drugCycleUnit"));
                            temp.setEndDate(resultBean.get(i).getString("endDate"));
                            temp.setPatientAge(resultBean.get(i).getString("patientAge"));
                            temp.setPatientAgeUnit(resultBean.get(i).getString("patientAgeUnit"));
                            temp.setPatientGender(resultBean.get(i).getString("patientGender"));
                            temp.setPatientName(resultBean.get(i).getString("patientName"));
                            temp.setRecomId(resultBean.get(i).getString("recomId"));
                            temp.setPatientId(resultBean.get(i).getString("patientId"));
                            temp.setFlag(resultBean.get(i).getBoolean("flag"));

                            List<RevisitDoctorBean.ResultEntity.ItemsEntity> itemsEntities = new ArrayList<>();
                            // Every result entry is expected to carry an items array. If reading
                            // it throws, the outer catch ends parsing before setResult, and the
                            // bean keeps the new paging values alongside its previous result list.
                            List<XCJsonBean> items = resultBean.get(i).getList("items");
                            for (int j = 0; j < items.size(); j++) {
                                RevisitDoctorBean.ResultEntity.ItemsEntity itemsEntity = new RevisitDoctorBean.ResultEntity.ItemsEntity();
                                itemsEntity.setBackup(items.get(j).getString("backup"));
                                itemsEntity.setCommonName(items.get(j).getString("commonName"));
                                itemsEntity.setContainUsageDetail(items.get(j).getString("containUsageDetail"));
                                itemsEntity.setDosageCount(items.get(j).getString("dosageCount"));
                                itemsEntity.setDosageCycle(items.get(j).getString("dosageCycle"));
                                itemsEntity.setDosageCycleUnit(items.get(j).getString("dosageCycleUnit"));
                                itemsEntity.setDrugCycle(items.get(j).getString("drugCycle"));
                                itemsEntity.setDrugCycleUnit(items.get(j).getString("drugCycleUnit"));
                                itemsEntity.setEachDosageCount(items.get(j).getString("eachDosageCount"));
                                itemsEntity.setEachDoseUnit(items.get(j).getString("eachDoseUnit"));
                                itemsEntity.setExpireDesc(items.get(j).getString("expireDesc"));
                                itemsEntity.setName(items.get(j).getString("name"));
                                itemsEntity.setQuantity(items.get(j).getString("pid "));
                                itemsEntity.setQuantity(items.get(j).getString("quantity"));
                                itemsEntity.setQuantityUnit(items.get(j).getString("quantityUnit"));
                                itemsEntity.setSalePrice(items.get(j).getString("salePrice"));
                                itemsEntity.setSkuId(items.get(j).getString("skuId"));
                                itemsEntity.setUsageMethod(items.get(j).getString("usageMethod"));
                                itemsEntity.setUsageTime(items.get(j).getString("usageTime"));
                                itemsEntity.setUsages(items.get(j).getString("usages"));
                                itemsEntities.add(itemsEntity);
                            }
                            // Items are attached to their entry before the entry is added, so both
                            // entries and their items keep the response's order.
                            temp.setItems(itemsEntities);
                            result.add(temp);
                        }
                    }
                    revisitDoctorBean.setResult(result);
                }
            }
        }catch (Exception e){
            // The exception is printed and swallowed; the caller gets the same bean back either
            // way.
            e.printStackTrace();
        }
        return revisitDoctorBean;
    }

}

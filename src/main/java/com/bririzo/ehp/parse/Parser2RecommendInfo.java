/*
 * Fills the RecommendInfo passed to the constructor from the first element of the response's data
 * list. It first sets the header, patient, audit, signature and seal fields, then adds one
 * DrugBean for each entry in that element's items list. Some values go straight into public fields
 * and others through setters. The result lives only in the recommendInfo field, which callers read
 * after parseJson. A null response or empty data list leaves it untouched. An exception part way
 * through is printed, and the fields already written are kept.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.RecommendInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parser2RecommendInfo extends Parse2Bean {
    /**
     * Public so callers can read the parsed result straight from the parser. If it is null, the
     * first assignment throws, the catch swallows it, and nothing is parsed.
     */
    public RecommendInfo recommendInfo;

    public Parser2RecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    @Override
    public void parseJson(XCJsonBean response) {
        if (response != null) {
            try {
                List<XCJsonBean> dataArr = response.getList("data");
                if (dataArr.size() > 0) {
                    // Only the first element is parsed, and any further elements are ignored.
                    XCJsonBean data = dataArr.get(0);
                    recommendInfo.chronicDisease = data.getString("chronicDisease");
                    recommendInfo.departmentName = data.getString("departmentName");
                    recommendInfo.diagnosis = data.getString("diagnosis");
                    recommendInfo.doctorName = data.getString("doctorName");
                    recommendInfo.expireDesc = data.getString("expireDesc");

                    recommendInfo.patientAge = data.getString("patientAge");
                    recommendInfo.patientAgeStr = data.getString("patientAgeStr");
                    recommendInfo.patientAgeUnit = data.getString("patientAgeUnit");
                    recommendInfo.patientGender = data.getString("patientGender");
                    recommendInfo.patientName = data.getString("patientName");

                    recommendInfo.pharmacistAuditTime = data.getString("pharmacistAuditTime");
                    recommendInfo.pharmacistName = data.getString("pharmacistName");
                    recommendInfo.recomTime = data.getString("recomTime");
                    recommendInfo.serialNumber = data.getString("serialNumber");
                    recommendInfo.showDoctorSignature = data.getString("showDoctorSignature");
                    recommendInfo.showPharmacistSignature = data.getString("showPharmacistSignature");
                    recommendInfo.signatureContent = data.getString("signatureContent");
                    recommendInfo.title = data.getString("title");
                    recommendInfo.doctorAuditTime = data.getString("doctorAuditTime");
                    recommendInfo.totalPrice = data.getString("totalPrice");
                    recommendInfo.recommendId = data.getString("recommendId");
                    recommendInfo.setCheckMedicationName(data.getString("checkMedicationName"));
                    recommendInfo.setHospitalSealUrl(data.getString("hospitalSealUrl"));
                    recommendInfo.setInvalid(data.getString("invalid"));
                    recommendInfo.setInvalidTime(data.getString("invalidTime"));
                    recommendInfo.setShowInvalidBtn(data.getString("showInvalidBtn"));
                    recommendInfo.setPrePharmacistName(data.getString("prePharmacistName"));
                    // The response key checkingStatus is stored through setStatus.
                    recommendInfo.setStatus(data.getString("checkingStatus"));

                    recommendInfo.setPrePhSealImage(data.getString("prePhSealImage"));
                    recommendInfo.setDrSealImage(data.getString("drSealImage"));
                    recommendInfo.setPhSealImage(data.getString("phSealImage"));

                    // A null or empty items list adds no drugs, and the header fields set above
                    // are still kept.
                    List<XCJsonBean> itemBeanList = data.getList("items");
                    if (itemBeanList != null && itemBeanList.size() > 0) {
                        for (XCJsonBean drugBean : itemBeanList) {
                            // Usages, quantity, quantity unit, skuId and backup go into the nested
                            // usage bean from getMedicineUsageBean. Names, id, skuId and expiry go
                            // onto the DrugBean itself.
                            DrugBean drugBean_ = new DrugBean();
                            drugBean_.getMedicineUsageBean().setUsages(drugBean.getString("usages"));
                            drugBean_.setCommonName(drugBean.getString("commonName"));
                            drugBean_.setName(drugBean.getString("name"));
                            drugBean_.setRecomName(drugBean.getString("recomName"));
                            // The item's pid key becomes the drug id.
                            drugBean_.setId(drugBean.getString("pid"));
                            drugBean_.getMedicineUsageBean().setQuantity(drugBean.getString("quantity"));
                            drugBean_.getMedicineUsageBean().setQuantityUnit(drugBean
                                    .getString("quantityUnit"));
                            drugBean_.getMedicineUsageBean().setSkuId(drugBean.getString("skuId"));
                            // skuId is stored twice, once on the usage bean above and once on the
                            // DrugBean itself.
                            drugBean_.setSkuId(drugBean.getString("skuId"));
                            // The response key backup is stored through setBakUp.
                            drugBean_.getMedicineUsageBean().setBakUp(drugBean.getString("backup"));
                            drugBean_.setExpireDesc(drugBean.getString("expireDesc"));
                            // Drugs are appended to recommendInfo.drugInfoBean without clearing it
                            // first, so parsing the same response twice into one object repeats
                            // the entries. An exception mid-loop keeps the drugs already added.
                            recommendInfo.drugInfoBean.add(drugBean_);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Fills the RecommendInfo given to the constructor with header, patient, pharmacist, serial-number
 * and title fields, all through setters. It reads them from the first element of the response's
 * data list. It reads fewer fields than Parser2RecommendInfo and adds no drug items. When the info
 * object reports a draft-box request, it skips the patient fields. A null response or empty data
 * list leaves the object as it was.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.RecommendInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parser2SQRecommendInfo extends Parse2Bean {
    public RecommendInfo recommendInfo;

    /**
     * Draft-box mode is read from this object during parseJson, so the caller must set it on
     * recommendInfo before parsing.
     */
    public Parser2SQRecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    @Override
    public void parseJson(XCJsonBean response) {
        if (response != null) {
            try {
                List<XCJsonBean> dataArr = response.getList("data");
                if (dataArr.size() > 0) {
                    XCJsonBean data = dataArr.get(0);

                    recommendInfo.setDepartmentName(data.getString("departmentName"));
                    recommendInfo.setDoctorName(data.getString("doctorName"));
                    recommendInfo.setExpireDesc(data.getString("expireDesc"));
                    recommendInfo.setInquirerId(data.getString("inquirerId"));

                    // In draft-box mode the patient fields keep whatever values the object already
                    // held.
                    if (!recommendInfo.isRequestDraftBox()) {//草稿箱不获取患者信息
                        recommendInfo.setPatientAge(data.getString("patientAge"));
                        recommendInfo.setPatientAgeStr(data.getString("patientAgeStr"));
                        recommendInfo.setPatientAgeUnit(data.getString("patientAgeUnit"));
                        recommendInfo.setPatientGender(data.getString("patientGender"));
                        recommendInfo.setPatientName(data.getString("patientName"));
                    }

                    recommendInfo.setPharmacistName(data.getString("pharmacistName"));
                    recommendInfo.setRecomTime(data.getString("recomTime"));

                    recommendInfo.setSerialNumber(data.getString("serialNumber"));
                    recommendInfo.setTitle(data.getString("title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

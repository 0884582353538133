/*
 * Fills the RecommendInfo the caller passes in with prescription header, patient and pharmacist
 * fields, and returns the same object. Unlike the other parsers here, it reads these keys from the
 * top level of the response, not from a data array.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.RecommendInfo;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

public class Parser2Prescription {

    /**
     * There is no null check: a null response or recomInfo throws inside the try, and the catch
     * handles it.
     */
    public static RecommendInfo parse(RecommendInfo recomInfo, XCJsonBean response) {
        try {

            recomInfo.setDepartmentName(response.getString("departmentName"));
            recomInfo.setDoctorName(response.getString("doctorName"));
            recomInfo.setExpireDesc(response.getString("expireDesc"));
            recomInfo.setInquirerId(response.getString("inquirerId"));

            recomInfo.setPatientAge(response.getString("patientAge"));
            recomInfo.setPatientAgeStr(response.getString("patientAgeStr"));
            recomInfo.setPatientAgeUnit(response.getString("patientAgeUnit"));
            recomInfo.setPatientGender(response.getString("patientGender"));
            recomInfo.setPatientName(response.getString("patientName"));

            recomInfo.setPharmacistName(response.getString("pharmacistName"));
            recomInfo.setRecomTime(response.getString("recomTime"));

            recomInfo.setOriginRecom(response.getString("originRecom"));
            recomInfo.setSerialNumber(response.getString("serialNumber"));
            recomInfo.setTitle(response.getString("title"));

        } catch (Exception e) {
            e.printStackTrace();
            // Besides printing the stack trace, this shows a short debug toast through the
            // application's shared logger. Fields assigned before the failure are kept.
            XCApplication.base_log.debugShortToast("数据解析异常");
        }
        return recomInfo;
    }

}

/*
 * Copies the renewal-notice fields of a parsed JSON object onto a ReBuyNotic supplied by the
 * caller, mutating it in place and returning nothing.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ReBuyNotic;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

/**
 * 续方数据解析
 */

public class Parse2ReBuyNotic {
    public void parse(ReBuyNotic reBuyNotic, XCJsonBean rebuyNoticData) {
        // Any exception, including one from a null argument, is printed and shown as a short debug
        // toast. Fields set before the failure stay on the notice, so it may be left partly
        // filled.
        try {
            reBuyNotic.setEndDay(rebuyNoticData.getString("endDay"));
            reBuyNotic.setPatientId(rebuyNoticData.getString("patientId"));
            reBuyNotic.setHeadUrl(rebuyNoticData.getString("headUrl"));
            reBuyNotic.setPatientName(rebuyNoticData.getString("patientName"));
            reBuyNotic.setMedicationName(rebuyNoticData.getString("medicationName"));
            reBuyNotic.setRecommandId(rebuyNoticData.getString("recommandId"));
            reBuyNotic.setRecommandTime(rebuyNoticData.getString("recommandTime"));
            reBuyNotic.setSpec(rebuyNoticData.getString("spec"));
            reBuyNotic.setRecordId(rebuyNoticData.getString("recordId"));
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
        }
    }
}

/*
 * Writes message, session, record and consult-type values from the first data element of a
 * response into the RecommendMedicineResultBean passed to the constructor. The caller keeps that
 * bean and reads it after parseJson returns.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.RecommendMedicineResultBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * 诊后开方返回的model
 */
public class Parser2RecomMedResultBean extends Parse2Bean {
    /**
     * Belongs to the caller. parseJson changes it in place and returns nothing.
     */
    private RecommendMedicineResultBean resultBean;

    public Parser2RecomMedResultBean(RecommendMedicineResultBean resultBean) {
        this.resultBean = resultBean;
    }

    @Override
    public void parseJson(XCJsonBean response) {
        if (response != null) {
            try {
                List<XCJsonBean> dataArr = response.getList("data");
                // Only element 0 is read, and extra elements are ignored. An empty list leaves the
                // bean unchanged, and a null list throwing on size() is caught and printed.
                if (dataArr.size() > 0) {
                    resultBean.setMessageId(dataArr.get(0).getString("messageId"));
                    resultBean.setCheckingStatus(dataArr.get(0).getString("checkingStatus"));
                    resultBean.setSessionId(dataArr.get(0).getString("sessionId"));
                    resultBean.setBeginTime(dataArr.get(0).getString("beginTime"));
                    resultBean.setSendTime(dataArr.get(0).getString("sendTime"));
                    resultBean.setRecordId(dataArr.get(0).getString("recordId"));
                    resultBean.setConsultPayType(dataArr.get(0).getString("consultPayType"));
                    resultBean.setConsultSourceType(dataArr.get(0).getString("consultSourceType"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

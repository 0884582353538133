/*
 * Copies the first record of a lab-report response into the ExamineReportBean given to the
 * constructor; the caller then reads the result from that bean.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.ExamineReportBean;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * 解析检验报告
 *
 */
public class Parse2ExamineReport extends Parse2Bean {
    /**
     * The only constructor always replaces this inline instance with its argument.
     */
    private ExamineReportBean examineReportBean = new ExamineReportBean();

    public Parse2ExamineReport(ExamineReportBean examineReportBean) {
        this.examineReportBean = examineReportBean;
    }

    @Override public void parseJson(XCJsonBean jsonBean) {
        try {
            List<XCJsonBean> list = jsonBean.getList("data");
            // An empty list returns early and leaves the bean untouched. Records after the first
            // are ignored, and a failure is only printed.
            if (CollectionUtil.isBlank(list)) {
                return;
            }
            XCJsonBean bean = list.get(0);
            examineReportBean.setCheckTime(bean.getString("checkTime"));
            examineReportBean.setContent(bean.getString("content"));
            examineReportBean.setPatientAge(bean.getString("patientAge"));
            examineReportBean.setPatientName(bean.getString("patientName"));
            examineReportBean.setPatientSex(bean.getString("patientSex"));
            examineReportBean.setReportUrl(bean.getString("reportUrl"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

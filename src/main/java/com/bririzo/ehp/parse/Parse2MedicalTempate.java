/*
 * Copies medical template JSON objects into MedicalTemplateBean instances, one object at a time or
 * across a list.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.MedicalTemplateBean;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parse2MedicalTempate {

    /**
     * On any exception the stack trace is printed and a debug toast is shown. Fields set before
     * the failure stay on the bean.
     */
    public void parse(MedicalTemplateBean result, XCJsonBean jsonBean) {
        try {
            result.setType(jsonBean.getInt("type"));
            result.setName(jsonBean.getString("name"));
            result.setInstitutions(jsonBean.getString("institutions"));
            result.setId(jsonBean.getInt("id"));
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
        }
    }

    /**
     * Appends to the caller's list without clearing it. A bean is added even when parse failed on
     * it, so the number added always equals the size of lstJsonObj.
     */
    public void parseMedicalTemplateList(List<MedicalTemplateBean> result, List<XCJsonBean> lstJsonObj) {
        for (XCJsonBean Jb : lstJsonObj) {
            MedicalTemplateBean medicalTemplateBean = new MedicalTemplateBean();
            parse(medicalTemplateBean, Jb);
            result.add(medicalTemplateBean);
        }

    }

}

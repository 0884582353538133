/*
 * Reads doctorId, patientId and price from the first element of a response's "data" array into a
 * new ConsultInfoModel. It returns null if that list is blank or an exception occurs before the
 * model is created. If an exception occurs after creation, it returns the partly filled model.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.ConsultInfoModel;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * <b>功能描述：</b>解析咨询信息<br>
 */
public class Parse2ConsultInfoModel {
    public static ConsultInfoModel parse(XCJsonBean xCJsonBean) {
        List<XCJsonBean> list = null;
        ConsultInfoModel model = null;
        try {
            list = xCJsonBean.getList("data");
            if (!CollectionUtil.isBlank(list)) {
                model = new ConsultInfoModel();
                XCJsonBean xCJsonBeanData = list.get(0);
                model.setDoctorId(xCJsonBeanData.getString("doctorId"));
                model.setPatientId(xCJsonBeanData.getString("patientId"));
                model.setPrice(xCJsonBeanData.getString("price"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}

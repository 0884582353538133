/*
 * Builds the reply model for a sent consultation message. msg and code come from the top level,
 * and session and prescription fields come from data[0]. drugNames is kept both as the raw list
 * and as one joined string. A null input or empty data yields a model holding only the parts
 * present; the method never returns null.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.SendMessageBackModel;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起咨询返回消息
 */

public class Parse2SendMessageBackModel {

    public static SendMessageBackModel parse(XCJsonBean jsonBean) {
        SendMessageBackModel model = new SendMessageBackModel();
        if (null != jsonBean) {
            model.setMsg(jsonBean.getString("msg"));
            model.setCode(jsonBean.getString("code"));
            List<XCJsonBean> xcJsonBeans = jsonBean.getList("data");
            if (!CollectionUtil.isBlank(xcJsonBeans)) {
                XCJsonBean temp = xcJsonBeans.get(0);
                if (null != temp) {
                    model.setSessionId(temp.getString("sessionId"));
                    model.setBeginTime(temp.getString("beginTime"));
                    model.setEndTime(temp.getString("endTime"));
                    model.setSendTime(temp.getString("sendTime"));
                    model.setRecommandId(temp.getString("recommandId"));
                    model.setSerialNumber(temp.getString("serialNumber"));
                    model.setRecommandStatus(temp.getString("recommandStatus"));
                    model.setMessageId(temp.getString("id"));
                    model.setConsultSourceType(temp.getString("consultSourceType"));
                    // Drug names are read only when the stored value is an ArrayList; any other
                    // type, or no value, leaves both drug fields unset.
                    if (temp.get("drugNames") instanceof ArrayList) {
                        try {
                            ArrayList drugNames = ((ArrayList<String>) temp.get("drugNames"));
                            model.setDrugNames(drugNames);
                            int length = drugNames.size();
                            StringBuilder sb = new StringBuilder();
                            // Null names are skipped, and each kept name is followed by a comma
                            // and four spaces. So ["A", null, "B"] gives "A,    B,    ", including
                            // a trailing separator.
                            for (int i = 0; i < length; i++) {
                                if (drugNames.get(i) != null) {
                                    sb.append((String) drugNames.get(i)).append(",    ");
                                }
                            }
                            model.setDrugNamesStr(sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return model;
    }
}

/*
 * Turns the "data" array of a response into a list of PatientGroupBean with id, name and count,
 * each starting unselected. It returns an empty list for a null response or blank data. It returns
 * null only when an exception is thrown while parsing.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.PatientGroupBean;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2PatientGroupBean {

    public List<PatientGroupBean> parse(XCJsonBean xc_JsonBean) {
        List<PatientGroupBean> itemList = null;
        try {
            itemList = new ArrayList<>();
            if (xc_JsonBean != null) {
                List<XCJsonBean> jsonBeanList = xc_JsonBean.getList("data");
                if (CollectionUtil.isBlank(jsonBeanList)) {
                    return itemList;
                }
                for (XCJsonBean bean : jsonBeanList) {
                    PatientGroupBean item = new PatientGroupBean();
                    item.setId(bean.getString("id"));
                    item.setGroupName(bean.getString("groupName"));
                    item.setGroupCount(bean.getString("groupCount"));
                    // Every group starts unselected, since no selection value is read from the
                    // JSON.
                    item.setChoose(false);
                    itemList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return itemList;
    }

}

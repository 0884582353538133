/*
 * Appends system notices parsed from the data array to a list the parser holds. When the
 * constructor is given a non-null list, that same list is used, so results land directly in the
 * caller's list. With null, a private new list is used instead.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.SystemMessageBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2SystemMessageBean extends Parse2Bean {

    private List<SystemMessageBean> mSystemMessageBeanList;

    public Parse2SystemMessageBean(List<SystemMessageBean> systemMessageBeanList) {
        if (systemMessageBeanList != null) {
            mSystemMessageBeanList = systemMessageBeanList;
        } else {
            mSystemMessageBeanList = new ArrayList<>();
        }
    }

    @Override
    public void parseJson(XCJsonBean jsonBean) {
        try {
            List<XCJsonBean> dataBeans = jsonBean.getList("data");
            // Each data element adds one bean, in order, after any entries already in the list. An
            // exception, such as from a null input, stops the loop, and the beans added before it
            // stay in the list.
            for (XCJsonBean dataBean : dataBeans) {
                SystemMessageBean systemMessageBean = new SystemMessageBean();
                systemMessageBean.setLogo(dataBean.getString("logo"));
                systemMessageBean.setName(dataBean.getString("name"));
                systemMessageBean.setNoticeType(dataBean.getString("noticeType"));
                systemMessageBean.setSendTime(dataBean.getString("sendTime"));
                systemMessageBean.setTitle(dataBean.getString("title"));
                systemMessageBean.setLinkUrl(dataBean.getString("linkUrl"));
                mSystemMessageBeanList.add(systemMessageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Reads the most recent session from a response shaped as data[0].result[0] and returns it as a
 * SessionInfo. It returns null when any level is missing or empty, or when reading throws.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.SessionInfo;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;

/**
 * 描        述: 解析最近会话ID
 */

public class Parse2RecentSessionId {

    /**
     * 获取最后会话id
     */
    public static SessionInfo parse2SessionModel(XCJsonBean xcJsonBean){
        try {
            // Each level is checked before descending into it; a null or empty level falls through
            // to the null return at the end.
            if (xcJsonBean != null) {
                List<XCJsonBean> xcJsonBeans = xcJsonBean.getList("data");
                if (!CollectionUtil.isBlank(xcJsonBeans)) {
                    XCJsonBean temp = xcJsonBeans.get(0);
                    if (temp != null) {
                        List<XCJsonBean> sessionDatas = temp.getList("result");
                        if (!CollectionUtil.isBlank(sessionDatas)) {
                            // Only the first result entry is used; later entries are ignored.
                            XCJsonBean sessionData = sessionDatas.get(0);
                            SessionInfo model = new SessionInfo();
                            model.setBeginTime(sessionData.getString("beginTime"));
                            model.setPayType(sessionData.getString("payType"));
                            model.setSessionId(sessionData.getString("sessionId"));
                            model.setEndTime(sessionData.getString("endTime"));
                            // The life-cycle flag is derived from endTime: blank gives "", "0"
                            // gives "0", and any other value gives "1". For example, endTime "5"
                            // takes the last branch and yields "1".
                            if (UtilString.isBlank(model.getEndTime())) {
                                //如果endtime为空，需要查询服务器
                                model.setSessionLifeCycle("");
                            } else if ("0".equals(model.getEndTime())) {
                                //如果endtime为0，说明还在会话周期，否则是已经过了会话周期
                                model.setSessionLifeCycle("0");
                            } else {
                                model.setSessionLifeCycle("1");
                            }
                            return model;
                        }
                    }
                }
            }
        }catch (Exception e){
            // Exceptions are printed and swallowed, so callers see null here exactly as they do
            // for absent data.
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Reads status, sysTime and endTime from the first element of the data array into a new
 * ServerTimeModel. A null input, a null or empty data array, or a null first element returns the
 * model with those fields unset, never null.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.ServerTimeModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * 服务器时间
 */

public class Parse2ServerTimeModel {


    public static ServerTimeModel parse(XCJsonBean jsonBean) {
        ServerTimeModel serverTimeModel = new ServerTimeModel();

        if (null != jsonBean) {
            List<XCJsonBean> xcJsonBeans = jsonBean.getList("data");
            if (null != xcJsonBeans && xcJsonBeans.size() > 0) {
                XCJsonBean temp = xcJsonBeans.get(0);
                if (null != temp) {
                    serverTimeModel.setStatus(temp.getString("status"));
                    serverTimeModel.setSysTime(temp.getString("sysTime"));
                    serverTimeModel.setEndTime(temp.getString("endTime"));
                }
            }
        }

        return serverTimeModel;
    }
}

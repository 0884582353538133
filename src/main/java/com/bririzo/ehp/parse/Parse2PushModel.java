/*
 * Builds a push-notification model from a parsed JSON object. The top-level extend, t and linkUrl
 * are copied first. The linkUrl text is then parsed again as JSON to pull K and V, and the nested
 * aps object supplies alert, badge, sound and title. A null input yields an empty model, never
 * null.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.PushModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

public class Parse2PushModel {

    public static PushModel parse(XCJsonBean jsonBean) {
        PushModel parsePushModel = new PushModel();
        if (null != jsonBean) {
            parsePushModel.setExtend(jsonBean.getString("extend"));
            parsePushModel.setT(jsonBean.getString("t"));
            parsePushModel.setLinkUrl(jsonBean.getString("linkUrl"));

            // linkUrl must be stored before this call because its text is what gets parsed; if it
            // does not parse into a bean, K and V stay unset.
            XCJsonBean parseJsonlinkUrl = XCJsonParse.getJsonParseData(parsePushModel.getLinkUrl());
            if (null != parseJsonlinkUrl) {
                parsePushModel.setK(parseJsonlinkUrl.getString("K"));
                parsePushModel.setV(parseJsonlinkUrl.getString("V"));
            }
            XCJsonBean jsonData = jsonBean.getModel("aps");
            if(null != jsonData){
                parsePushModel.setAlert(jsonData.getString("alert"));
                parsePushModel.setBadge(jsonData.getString("badge"));
                parsePushModel.setSound(jsonData.getString("sound"));
                parsePushModel.setTitle(jsonData.getString("title"));
            }
        }
        return parsePushModel;
    }

}

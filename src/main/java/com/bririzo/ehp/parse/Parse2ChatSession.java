/*
 * Copies consultSourceType and clinicFirst from the chat's session JSON string into the
 * ChatSession object the ChatModel already holds. A session string that does not parse as JSON
 * leaves that object unchanged.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

/**
 * <b>功能描述：</b>解析 chat session<br />
 * <b>使用方法：</b><br />
 */

public class Parse2ChatSession {


    public static void parseSession(ChatModel sessionModel) {
        parseConsultSourceTypeSession(sessionModel);
    }

    private static void parseConsultSourceTypeSession(ChatModel model) {
        XCJsonBean xCJsonBean = XCJsonParse.getJsonParseData(model.getSessionJson());
        if (xCJsonBean == null) {
            return;
        }
        model.getChatSession().setConsultSourceType(xCJsonBean.getString("consultSourceType"));
        model.getChatSession().setClinicFirst(xCJsonBean.getString("clinicFirst"));
    }
}

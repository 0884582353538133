/*
 * Copies the "summary" field of the chat's exd JSON string onto the ChatModel. When exd does not
 * parse as JSON, the summary is left unchanged.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

/**
 * <b>功能描述：</b>解析Chat Exd<br />
 * <b>使用方法：</b><br />
 */

public class Parse2ChatExd {

    public static void parseExd(ChatModel chatModel) {
        parseSummaryExd(chatModel);
    }

    private static void parseSummaryExd(ChatModel chatModel) {
        XCJsonBean xCJsonBean = XCJsonParse.getJsonParseData(chatModel.getExd());
        if (xCJsonBean == null) {
            return;
        }

        chatModel.setSummary(xCJsonBean.getString("summary"));
    }
}

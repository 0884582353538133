package com.bririzo.ehp.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.NotifyModel;
import com.bririzo.ehp.model.NotifySessionEndModel;
import com.bririzo.ehp.model.PushModel;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.receiver.MqttParser;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 推送、mqtt 通知和首页系统消息
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndSystemMessageTest {

    @Test
    public void pushAndPlatformNotices() {
        PushModel push = Parse2PushModel.parse(XCJsonParse.getJsonParseData(
                "{\"t\":\"1\",\"linkUrl\":\"{\\\"K\\\":\\\"patient\\\",\\\"V\\\":\\\"p1\\\"}\",\"aps\":{\"alert\":\"新消息\",\"title\":\"张三\"}}"));
        assertEquals("patient", push.getK());
        assertEquals("p1", push.getV());
        assertEquals("新消息", push.getAlert());

        UtilSP.putUserId("d1");
        String info = "{\\\"title\\\":\\\"系统维护\\\",\\\"content\\\":\\\"今晚维护\\\",\\\"time\\\":\\\"5000\\\",\\\"topic\\\":\\\"tp1\\\",\\\"status\\\":\\\"1\\\"}";
        XCJsonBean pub = XCJsonParse.getJsonParseData("{\"c\":\"1\",\"t\":\"2\",\"i\":\"" + info + "\"}");
        assertTrue(MqttParser.isPubNotice(pub));
        NotifyModel notify = MqttParser.parse2DbyzNotifyModel(pub);
        assertEquals("系统维护", notify.getTitle());
        assertEquals("tp1", notify.getTopic());
        assertEquals("1", UtilSP.getAuthStatus());

        XCJsonBean end = XCJsonParse.getJsonParseData("{\"c\":\"1\",\"t\":\"4\",\"i\":\"{\\\"sessionId\\\":\\\"s1\\\",\\\"relation\\\":\\\"1\\\",\\\"fromId\\\":\\\"d1\\\",\\\"toId\\\":\\\"p1\\\",\\\"endTime\\\":\\\"6000\\\"}\"}");
        assertTrue(MqttParser.isSessionEndNotice(end));
        NotifySessionEndModel sessionEnd = MqttParser.parse2NofifySessionEndModel(end);
        assertEquals("p1", sessionEnd.getPatientId());
        assertEquals("d1", sessionEnd.getDoctorId());
    }

    @Test
    public void systemMessagesNewestFirst() {
        UtilSP.putUserId("d1");
        UtilSP.setSystemMessage("");
        for (int i = 1; i <= SystemMessageUtil.MAX_NUM + 2; i++) {
            ChatModel chatModel = new ChatModel();
            chatModel.setSender("2");
            chatModel.getUserPatient().setPatientName("通知" + i);
            chatModel.setMsgTime(String.valueOf(1000 + i));
            SystemMessageUtil.insert(chatModel);
        }
        List<SystemMessageBean> list = SystemMessageUtil.getSystemMessageList(UtilSP.getSystemMessage());
        assertEquals(SystemMessageUtil.MAX_NUM, list.size());
        assertEquals("通知" + (SystemMessageUtil.MAX_NUM + 2), list.get(0).getTitle());

        List<SystemMessageBean> fromServer = new java.util.ArrayList<>();
        new Parse2SystemMessageBean(fromServer).parseJson(XCJsonParse.getJsonParseData(
                "{\"data\":[{\"title\":\"旧\",\"sendTime\":\"10\"},{\"title\":\"新\",\"sendTime\":\"20\"}]}"));
        assertEquals("新", SystemMessageUtil.sort(fromServer).get(0).getTitle());
        assertTrue(SystemMessageUtil.getSystemMessageList("not json").isEmpty());
    }
}

package com.bririzo.ehp.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.receiver.MqttParser;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天记录（chatRecordList、mqtt 消息）解析为 ChatModel
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordParseTest {

    private static final String SESSION = "\"session\":{\"sessionId\":\"s1\",\"payType\":\"1\",\"consultPayType\":\"2\","
            + "\"beginTime\":\"1000\",\"endTime\":\"0\",\"consultSourceType\":\"3\",\"clinicFirst\":\"1\"}";

    @Before
    public void setUp() {
        UtilSP.putUserId("d1");
        ChatModel patient = new ChatModel();
        patient.getUserPatient().setPatientId("p1");
        patient.getUserPatient().setPatientName("张三");
        patient.getUserPatient().setPatientMemoName("老张");
        ChatListDB.getInstance(RuntimeEnvironment.getApplication(), "d1").insertAllChatInfo(Collections.singletonList(patient));
    }

    private static String msg(String id, int type, String content, String relation) {
        String from = "0".equals(relation) ? "p1" : "d1";
        String to = "0".equals(relation) ? "d1" : "p1";
        return "{\"id\":\"" + id + "\",\"type\":" + type + ",\"content\":" + content + ",\"relation\":\"" + relation
                + "\",\"sendTime\":\"2000\",\"from\":{\"id\":\"" + from + "\"},\"to\":{\"id\":\"" + to + "\"}," + SESSION + "}";
    }

    @Test
    public void recordListBecomesChatModelsOfBothSides() {
        String items = "[{\"productId\":\"g1\",\"skuId\":\"k1\",\"productName\":\"阿莫西林\",\"quantity\":\"2\",\"usage\":\"一日三次\"}]";
        String json = "{\"code\":\"0\",\"data\":[{\"baseUrl\":\"http://127.0.0.1/f/\",\"result\":["
                + msg("m1", 1, "\"您好\"", "0") + ","
                + msg("m2", 2, "{\"path\":\"a.jpg\"}", "1") + ","
                + msg("m3", 16, "{\"recommandId\":\"r1\",\"serialNumber\":\"n1\",\"checkingStatus\":\"1\",\"items\":" + items + "}", "1") + ","
                + msg("m4", 10005, "{\"patientName\":\"张三\",\"medicalRecordId\":\"mr1\",\"recommandId\":\"r2\",\"checkingStatus\":\"3\"}", "1")
                + "]}]}";
        List<ChatModel> list = Parse2RecoderList.parse(XCJsonParse.getJsonParseData(json));
        assertEquals(4, list.size());

        ChatModel text = list.get(0);
        assertEquals("1", text.getMsgType());
        assertEquals("您好", text.getMessageText());
        assertEquals("1", text.getSender()); // 患者发来
        assertEquals("p1", text.getUserPatient().getPatientId());
        assertEquals("d1", text.getUserDoctor().getDoctorSelfId());
        assertEquals("老张", text.getUserPatient().getPatientDisplayName()); // 患者资料来自 ChatListDB
        assertEquals("s1", text.getSessionId());
        assertEquals("2", text.getUserPatient().getConsultPayType());
        assertTrue(text.getChatSession().isConsultRoom());
        assertTrue(text.getChatSession().isClinicFirst());

        ChatModel photo = list.get(1);
        assertEquals("0", photo.getSender()); // 医生自己发出
        assertEquals("http://127.0.0.1/f/a.jpg", photo.getChatModelPhoto().getPhotoHttpUri());

        ChatModel recipe = list.get(2);
        assertTrue(recipe.isDoctorRecommandMedicineType());
        assertEquals("r1", recipe.getRecommandId());
        assertTrue(recipe.isMedicineChecking());
        assertEquals("阿莫西林", IMCreateJsonUtil.recommandMedicineMsg2Drugs(recipe).get(0).getName());

        ChatModel record = list.get(3);
        assertTrue(record.isDoctorMedicineRecordType());
        assertEquals("mr1", record.getChatModelMedicalRecord().getMedicalRecordId());
        assertEquals("r2", record.getRecommandId());
        assertTrue(record.getChatModelMedicalRecord().isMedicineCheckFail());
    }

    @Test
    public void endedSessionAndMqttMessage() {
        String ended = msg("m5", 1, "\"结束了\"", "0").replace("\"endTime\":\"0\"", "\"endTime\":\"3000\"");
        ChatModel model = MqttParser.parse2ChatModel(XCJsonParse.getJsonParseData(ended));
        assertNotNull(model);
        assertEquals("1", model.getSessionLifeCycle());
        assertEquals("3000", model.getSessionEndTime());
        assertFalse(MqttParser.isPubNotice(XCJsonParse.getJsonParseData(ended)));
        // 收到的语音未听过，显示小红点
        String voice = msg("m6", 4, "{\"path\":\"a.amr\",\"timeLength\":\"3\",\"size\":\"9\"}", "0");
        assertEquals("0", MqttParser.parse2ChatModel(XCJsonParse.getJsonParseData(voice)).getIsRead());
    }

    @Test
    public void contentTextDecidesTheTypeWhenTypeIsMissing() {
        ChatModel model = new ChatModel();
        model.setContent("{\"text\":\"患者已填写完病历请查看后给出治疗意见\",\"additionalNotice\":{\"detail\":\"请尽快回复\",\"displayPosition\":\"1\"}}");
        Parse2ChatContent.parseContent(model);
        assertEquals("10002", model.getMsgType());
        assertEquals("请尽快回复", model.getAdditionalNoticeModel().getDetail());

        // 没有 data 的返回得到空列表
        assertTrue(Parse2RecoderList.parse(XCJsonParse.getJsonParseData("{\"code\":\"0\"}")).isEmpty());
        assertEquals(new ArrayList<ChatModel>(), Parse2MessageList.parse(XCJsonParse.getJsonParseData("{\"data\":[]}")));

        // 离线收到的语音未读，其他消息已读
        String voice = msg("m5", 4, "{\"path\":\"a.amr\",\"timeLength\":\"3\",\"size\":\"9\"}", "0");
        assertEquals("0", Parse2MessageList.getChatModel(true, "", XCJsonParse.getJsonParseData(voice)).getIsRead());
        assertEquals("1", Parse2MessageList.getChatModel(false, "", XCJsonParse.getJsonParseData(voice)).getIsRead());
    }
}

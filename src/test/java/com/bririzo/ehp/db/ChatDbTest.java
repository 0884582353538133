package com.bririzo.ehp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.mqttlog.MqttLogDb;
import com.bririzo.ehp.db.mqttlog.MqttLogModel;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * 会话消息库和最近会话列表
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDbTest {

    private Context context;
    private ChatListDB listDb;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        UtilSP.putUserId("d1");
        listDb = ChatListDB.getInstance(context, "d1");
        // 库的实例是静态的, 各个测试从空库开始
        listDb.removeAllRecord();
        ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName("d1", "p1")).deleteAll();
        ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName("d1", "p2")).deleteAll();
        listDb.insertAllChatInfo(Arrays.asList(patient("p1", "张三"), patient("p2", "李四")));
    }

    private static ChatModel patient(String id, String name) {
        ChatModel model = new ChatModel();
        model.getUserPatient().setPatientId(id);
        model.getUserPatient().setPatientName(name);
        return model;
    }

    private static ChatModel message(String patientId, String sender, String text, long time) {
        ChatModel model = new ChatModel();
        model.getUserPatient().setPatientId(patientId);
        model.getUserDoctor().setDoctorSelfId("d1");
        model.setSender(sender);
        model.setMsgType("1");
        model.setMessageText(text);
        model.setMsgTime(String.valueOf(time));
        model.setSessionId("s-" + patientId);
        model.setMsgUnique(PackMsgUtil.getLocalChatMsgUnique(model));
        return model;
    }

    @Test
    public void conversationIsStoredAndPaged() {
        ChatModelDb db = ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName("d1", "p1"));
        for (int i = 1; i <= 25; i++) {
            db.insert(message("p1", i % 2 == 0 ? "0" : "1", "msg" + i, 1000 + i));
        }
        List<ChatModel> latest = db.queryPageByIdV2(true, 1, 20, "");
        assertEquals(20, latest.size());
        assertEquals("msg6", latest.get(0).getMessageText());
        assertEquals("msg25", latest.get(19).getMessageText());
        List<ChatModel> older = db.queryPageByIdV2(false, 1, 20, latest.get(0).get_id());
        assertEquals(5, older.size());
        assertEquals("msg1", older.get(0).getMessageText());
        assertEquals("msg25", db.queryLastChatMessage().getMessageText());

        // 发送后更新状态
        ChatModel last = db.queryLastChatMessage();
        last.setIsSendSuccess("1");
        db.update(last);
        assertEquals("1", db.queryLastMsgBySessionIdV2("s-p1").getIsSendSuccess());

        // 结束会话：只生成一条结束消息, 最近会话标记为已结束
        InsertMsg2JsDbUtil.insert(context, last);
        ChatModel end = PackMsgUtil.getSessionEndMsg(context, "d1", "p1", "s-p1", "1000", "", "9000");
        assertTrue(end.isSessionEndType());
        assertEquals(end.get_id(), PackMsgUtil.getSessionEndMsg(context, "d1", "p1", "s-p1", "1000", "", "9001").get_id());
        assertEquals("1", listDb.getChatStatus("p1").getSessionLifeCycle());

        db.deleteAll();
        assertNull(db.queryLastChatMessage().get_id());
    }

    @Test
    public void recommendMessageReplacedByRecommandId() {
        ChatModelDb db = ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName("d1", "p2"));
        ChatModel recipe = message("p2", "0", "[]", 2000);
        recipe.setMsgType("16");
        recipe.setRecommandId("r1");
        db.insert(recipe);
        assertNotNull(db.queryByRecommandId("r1"));
        assertEquals(1, db.deleteByRecomandId("r1"));
        assertNull(db.queryByRecommandId("r1"));
    }

    @Test
    public void recentListUnreadPinMuteAndDelete() {
        InsertMsg2JsDbUtil.insert(context, message("p1", "1", "医生您好", 1000));
        InsertMsg2JsDbUtil.insert(context, message("p1", "1", "在吗", 1100));
        InsertMsg2JsDbUtil.insert(context, message("p2", "1", "复诊", 1200));
        InsertMsg2JsDbUtil.insert(context, message("p2", "0", "好的", 1300)); // 医生发出不计未读

        List<ChatListModel> recent = listDb.getImRecord();
        assertEquals(2, recent.size());
        assertEquals("p2", recent.get(0).getUserPatient().getPatientId()); // 最新的在前
        assertEquals("好的", recent.get(0).getMessageText());
        assertEquals("李四", recent.get(0).getUserPatient().getPatientName()); // 资料沿用患者列表
        assertEquals("2", listDb.getChatStatus("p1").getUnReadMessageNum());
        assertEquals("1", listDb.getChatStatus("p2").getUnReadMessageNum());

        listDb.setUnReadMessageNum2Zero("p1");
        assertEquals("0", listDb.getChatStatus("p1").getUnReadMessageNum());

        // 置顶 p1
        ChatListModel p1 = listDb.getChatStatus("p1");
        p1.setTopSortTime("5000");
        listDb.setTopStatusOrSilentStatus(p1);
        assertEquals("p1", listDb.getImRecord().get(0).getUserPatient().getPatientId());

        // 免打扰 p2
        assertTrue(SettingUtil.isLaunchVibrate(context, "p2"));
        ChatListModel p2 = listDb.getChatStatus("p2");
        p2.getUserPatient().setIsShield("1");
        listDb.setTopStatusOrSilentStatus(p2);
        assertFalse(SettingUtil.isLaunchVibrate(context, "p2"));
        assertFalse(SettingUtil.isSendNotifyBar(context, "p2"));
        // 新消息不改变置顶和免打扰
        InsertMsg2JsDbUtil.insert(context, message("p2", "1", "再问一下", 1400));
        assertEquals("1", listDb.getChatStatus("p2").getUserPatient().getIsShield());
        assertEquals("p1", listDb.getImRecord().get(0).getUserPatient().getPatientId());

        // 首页删除会话：不在最近会话中, 患者资料还在
        listDb.removeRecord(listDb.getChatStatus("p1"));
        assertEquals(1, listDb.getImRecord().size());
        assertEquals("张三", listDb.getPatientInfo("p1").getUserPatient().getPatientName());

        // 删除患者
        assertEquals(1, listDb.delPatientByPatientId("p2"));
        assertNull(listDb.getPatientInfo("p2"));
        assertTrue(listDb.getImRecord().isEmpty());
    }

    @Test
    public void noticeUnreadCountAndMqttLog() {
        ChatModel notice = message(ChatListDB.NOTICE_ID, "2", "系统维护", 1000);
        InsertMsg2JsDbUtil.insert(context, notice);
        InsertMsg2JsDbUtil.insert(context, message("p1", "1", "你好", 1100));
        assertEquals(1, listDb.getSysMessageUnreadRecordCount());

        MqttLogModel log = new MqttLogModel();
        log.setMsg("{\"c\":\"1\"}");
        log.setTime("123");
        MqttLogDb.getInstance(context).insert(log);
        assertTrue(MqttLogDb.getInstance(context).queryLogString().contains("123 {\"c\":\"1\"}"));
    }
}

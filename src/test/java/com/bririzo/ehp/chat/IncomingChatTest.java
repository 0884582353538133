package com.bririzo.ehp.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.model.MqttChatAddressModel;
import com.bririzo.ehp.service.MqttService;
import com.bririzo.ehp.util.SP.UtilSP;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.util.Properties;

import io.moquette.broker.Server;

/**
 * 患者的图片、语音消息经mqtt到达：ChatReceiver存入ChatModelDb和ChatListDB（未读数）
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingChatTest {

    private Server broker;
    private int port;

    @Before
    public void setUp() throws Exception {
        ServerSocket probe = new ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(p);
        UtilSP.putUserId("7643");
        UtilSP.putUserToken("tk");
        UtilSP.putLogin(true);
    }

    @After
    public void tearDown() {
        broker.stopServer();
    }

    private static String message(String patientId, String sessionId, int type, String content, String id) {
        return "{\"id\":\"" + id + "\",\"from\":{\"id\":" + patientId + "},\"to\":{\"id\":7643},\"relation\":0,\"type\":" + type
                + ",\"content\":" + content + ",\"session\":{\"sessionId\":\"" + sessionId + "\",\"beginTime\":\"1\",\"endTime\":\"0\"},"
                + "\"sendTime\":\"" + System.currentTimeMillis() + "\"}";
    }

    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void patientMessagesReachTheDbsAndTheUnreadCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MqttChatAddressModel m = new MqttChatAddressModel();
        m.setHost("127.0.0.1");
        m.setPort(String.valueOf(port));
        m.setAddress("tcp://127.0.0.1:" + port);
        m.setQos("1");
        m.setDoctorId("7643");
        m.setUniqueId("d_7643");
        m.setFinalMsgPrivateTopicName("ehp/chat/7643");
        MqttService.actionStart(app, m);
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        MqttClient patientSide = new MqttClient("tcp://127.0.0.1:" + port, "backend", new MemoryPersistence());
        patientSide.connect();
        Thread.sleep(1000);

        // 未打开聊天：另一位患者的图片和语音，计入未读
        patientSide.publish("ehp/chat/7643", message("31", "s31", 2, "{\"path\":\"/a.jpg\"}", "m1").getBytes("UTF-8"), 1, false);
        patientSide.publish("ehp/chat/7643", message("31", "s31", 4, "{\"path\":\"/v.amr\",\"timeLength\":\"3\",\"size\":\"10\"}", "m2").getBytes("UTF-8"), 1, false);
        final ChatListDB listDb = ChatListDB.getInstance(app, "7643");
        idleUntil(() -> "2".equals(listDb.getChatStatus("31").getUnReadMessageNum()));
        ChatListModel row = listDb.getChatStatus("31");
        assertEquals("4", row.getMsgType());
        assertEquals("3", ChatModelDb.getInstance(app, UtilSP.getIMDetailDbName("7643", "31")).queryLastChatMessage().getMediaDuration());

        patientSide.disconnect();
        service.destroy();
    }
}

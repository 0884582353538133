package com.bririzo.ehp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bririzo.ehp.model.CheckLoginDevice;
import com.bririzo.ehp.model.MqttChatAddressModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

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

@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {

    private Server broker;
    private Properties brokerConfig;
    private int port;
    private MqttClient backend;
    private ServerSocket portProbe;

    @Before
    public void setUp() throws Exception {
        portProbe = new ServerSocket(0);
        port = portProbe.getLocalPort();
        portProbe.close();
        brokerConfig = new Properties();
        brokerConfig.setProperty("host", "127.0.0.1");
        brokerConfig.setProperty("port", String.valueOf(port));
        brokerConfig.setProperty("websocket_port", "disabled");
        brokerConfig.setProperty("allow_anonymous", "true");
        brokerConfig.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(brokerConfig);
        backend = new MqttClient("tcp://127.0.0.1:" + port, "backend", new MemoryPersistence());
        backend.connect();
    }

    @After
    public void tearDown() throws Exception {
        if (backend.isConnected()) {
            backend.disconnect();
        }
        broker.stopServer();
    }

    private MqttChatAddressModel model() {
        MqttChatAddressModel m = new MqttChatAddressModel();
        m.setHost("127.0.0.1");
        m.setPort(String.valueOf(port));
        m.setAddress("tcp://127.0.0.1:" + port);
        m.setKeepAliveInterval("10");
        m.setConnectionTimeout("5");
        m.setQos("1");
        m.setDoctorId("7643");
        m.setDevicesId("device-a");
        m.setUniqueId("d_7643");
        m.setMsgPublicTopicName("ehp/msg/public");
        m.setFinalMsgPrivateTopicName("ehp/msg/7643");
        m.setPushPublicTopicName("ehp/push/public");
        m.setFinalPushPrivateTopicName("ehp/push/7643");
        m.setStatusTopicName("ehp/status");
        m.setWillTopicName("ehp/will");
        return m;
    }

    private ServiceController<MqttService> start(MqttChatAddressModel m) {
        Application app = RuntimeEnvironment.getApplication();
        MqttService.actionStart(app, m);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<MqttService> controller = Robolectric.buildService(MqttService.class, started).create();
        controller.startCommand(0, 1);
        return controller;
    }

    /** 等到第n条该action的广播 */
    private Intent awaitBroadcast(String action, int n) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int seen = 0;
            for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                if (action.equals(intent.getAction()) && ++seen == n) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no broadcast " + action + " #" + n);
    }

    private void publish(String topic, String json) throws Exception {
        backend.publish(topic, json.getBytes("UTF-8"), 1, false);
    }

    @Test
    public void chatAndPushMessagesBecomeBroadcasts_andReconnectAfterBrokerRestart() throws Exception {
        ServiceController<MqttService> controller = start(model());
        awaitBroadcast(MqttService.MQTT_CHAT_SUCCESS_ACTION, 1);

        String chat = "{\"from\":{\"id\":30},\"to\":{\"id\":7643},\"type\":1,\"content\":{\"text\":\"你好\"},\"relation\":0}";
        publish("ehp/msg/7643", chat);
        Intent chatIntent = awaitBroadcast("com.netrain.yyrk.hosptialchat.action", 1);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), chatIntent.getPackage());
        XCJsonBean bean = (XCJsonBean) chatIntent.getSerializableExtra("chat_info_receiver");
        assertEquals("30", bean.getModel("from").getString("id"));
        assertEquals(chat, bean.getString("origin_mqtt_msg_json"));

        publish("ehp/push/public", "{\"aps\":{\"alert\":\"通知\"},\"linkUrl\":\"qlkWeb_x\"}");
        Intent push = awaitBroadcast("com.netrain.yyrk.hosptialpush.action", 1);
        assertEquals("qlkWeb_x", ((XCJsonBean) push.getSerializableExtra("push_info_receiver")).getString("linkUrl"));

        // 服务器断开：广播连接丢失，重启后自动重连并重新订阅
        backend.disconnect();
        broker.stopServer();
        awaitBroadcast(MqttService.MQTT_CHAT_LOSS_ACTION, 1);
        broker = new Server();
        broker.startServer(brokerConfig);
        awaitBroadcast(MqttService.MQTT_CHAT_SUCCESS_ACTION, 2);
        backend.connect();
        publish("ehp/msg/public", "{\"from\":{\"id\":31},\"to\":{\"id\":7643},\"type\":1,\"content\":\"x\",\"relation\":0}");
        bean = (XCJsonBean) awaitBroadcast("com.netrain.yyrk.hosptialchat.action", 2).getSerializableExtra("chat_info_receiver");
        assertEquals("31", bean.getModel("from").getString("id"));
        controller.destroy();
    }

    @Test
    public void loginOnAnotherDeviceKicksThisOne() throws Exception {
        ServiceController<MqttService> controller = start(model());
        awaitBroadcast(MqttService.MQTT_CHAT_SUCCESS_ACTION, 1);
        // 另一台设备登录同一医生
        MqttChatAddressModel other = model();
        other.setDevicesId("device-b");
        other.setUniqueId("d_7643_b");
        ServiceController<MqttService> second = start(other);
        Intent kick = awaitBroadcast("com.netrain.yyrk.hosptialsingle.action", 1);
        CheckLoginDevice device = (CheckLoginDevice) kick.getSerializableExtra("single_login");
        assertTrue(device.isLogout());
        assertNotNull(device.getLoginTime());
        assertNotNull(kick.getStringExtra("single_login_msg"));
        second.destroy();
        controller.destroy();
    }
}

package com.bririzo.ehp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.bririzo.ehp.model.CheckLoginDevice;
import com.bririzo.ehp.model.MqttChatAddressModel;
import com.bririzo.ehp.util.PhoneInfoUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * mqtt长连接服务：按chat地址连接、订阅聊天/推送/状态的topic，断线重连（close后不再连），
 * 收到的消息转为静态广播（聊天、推送、单点登录）
 */
public class MqttService extends Service {

    private static final String TAG = "MqttService";
    public static final String MQTT_CHAT_SUCCESS_ACTION = "com.netrain.yyrk.hosptialmqtt_chat_success";
    public static final String MQTT_CHAT_LOSS_ACTION = "com.netrain.yyrk.hosptialmqtt_chat_loss";
    private static final String ACTION_START = "com.bririzo.ehp.mqtt.START";
    private static final String ACTION_STOP = "com.bririzo.ehp.mqtt.STOP";
    /** 连接失败或断线后重连的间隔 */
    private static final long RETRY_INTERVAL = 5000;

    private MqttChatAddressModel chatAddrModel;
    private MqttClient client;
    private HandlerThread workThread;
    private Handler workHandler;

    public static void actionStart(Context context, MqttChatAddressModel chatAddrModel) {
        Intent intent = new Intent(context, MqttService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(MqttChatAddressModel.KEY_MQTT_ADDRESS_MODEL, chatAddrModel);
        context.startService(intent);
    }

    public static void actionStop(Context context) {
        context.stopService(new Intent(context, MqttService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        workThread = new HandlerThread("mqtt");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            final MqttChatAddressModel model = (MqttChatAddressModel) intent.getSerializableExtra(MqttChatAddressModel.KEY_MQTT_ADDRESS_MODEL);
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    start(model);
                }
            });
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        workHandler.removeCallbacksAndMessages(null);
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                close();
                workThread.quit();
            }
        });
        super.onDestroy();
    }

    /**
     * 新地址：断开旧连接后重连；没有地址时保持现有的连接
     */
    private void start(MqttChatAddressModel model) {
        if (model != null && !UtilString.isBlank(model.getHost())) {
            if (chatAddrModel != null && client != null && model.getAddress().equals(chatAddrModel.getAddress())
                    && model.getUniqueId().equals(chatAddrModel.getUniqueId())) {
                return;
            }
            close();
            chatAddrModel = model;
        }
        if (chatAddrModel != null && (client == null || !client.isConnected())) {
            connect();
        }
    }

    private void connect() {
        workHandler.removeCallbacksAndMessages(null);
        try {
            if (client == null) {
                client = new MqttClient(chatAddrModel.getAddress(), chatAddrModel.getUniqueId(), new MemoryPersistence());
                client.setCallback(callback);
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(chatAddrModel.getCleanSession());
            options.setKeepAliveInterval(UtilString.toInt(chatAddrModel.getKeepAliveInterval(), 60));
            options.setConnectionTimeout(UtilString.toInt(chatAddrModel.getConnectionTimeout(), 30));
            if (!UtilString.isBlank(chatAddrModel.getToken())) {
                options.setUserName(chatAddrModel.getDoctorId());
                options.setPassword(chatAddrModel.getToken().toCharArray());
            }
            if (!UtilString.isBlank(chatAddrModel.getWillTopicName())) {
                options.setWill(chatAddrModel.getWillTopicName(), statusJson(false).getBytes("UTF-8"),
                        chatAddrModel.getQos(), chatAddrModel.getRetained());
            }
            client.connect(options);
            Log.i(TAG, "connect success " + chatAddrModel.getAddress());
        } catch (Exception e) {
            Log.i(TAG, "connect fail " + e);
            workHandler.postDelayed(retry, RETRY_INTERVAL);
        }
    }

    /** 重连在工作线程上（paho的自动重连在close后停不下来）：close后client为null，不再连 */
    private Runnable retry = new Runnable() {
        @Override
        public void run() {
            if (chatAddrModel != null && client != null && !client.isConnected()) {
                connect();
            }
        }
    };

    private void close() {
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            client = null;
        }
    }

    /**
     * 连接（含自动重连）成功后订阅，并在状态topic上告知本设备登录
     */
    private void onConnected() throws Exception {
        int qos = chatAddrModel.getQos();
        String[] topics = {chatAddrModel.getFinalMsgPrivateTopicName(), chatAddrModel.getMsgPublicTopicName(),
                chatAddrModel.getFinalPushPrivateTopicName(), chatAddrModel.getPushPublicTopicName(),
                chatAddrModel.getStatusTopicName()};
        for (String topic : topics) {
            if (!UtilString.isBlank(topic)) {
                client.subscribe(topic, qos);
            }
        }
        if (!UtilString.isBlank(chatAddrModel.getStatusTopicName())) {
            client.publish(chatAddrModel.getStatusTopicName(), statusJson(true).getBytes("UTF-8"), qos, false);
        }
        sendBroadcast(new Intent(MQTT_CHAT_SUCCESS_ACTION).setPackage(getPackageName()));
    }

    /**
     * 本设备的登录状态：同一医生在别的设备上登录时，旧设备据此被踢下线
     */
    private String statusJson(boolean online) {
        try {
            JSONObject json = new JSONObject();
            json.put("doctorId", chatAddrModel.getDoctorId());
            json.put("devicesId", chatAddrModel.getDevicesId());
            json.put("online", online);
            json.put("model", PhoneInfoUtil.getModel());
            json.put("loginTime", String.valueOf(System.currentTimeMillis()));
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private void onMessage(String topic, String raw) throws Exception {
        JSONObject json = new JSONObject(raw);
        if (topic.equals(chatAddrModel.getStatusTopicName())) {
            onStatusMessage(json);
            return;
        }
        json.put("origin_mqtt_msg_json", raw);
        XCJsonBean bean = XCJsonParse.getJsonParseData(json.toString());
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        if (topic.equals(chatAddrModel.getFinalPushPrivateTopicName()) || topic.equals(chatAddrModel.getPushPublicTopicName())) {
            intent.setAction("com.netrain.yyrk.hosptialpush.action");
            intent.putExtra("push_info_receiver", bean);
        } else {
            intent.setAction("com.netrain.yyrk.hosptialchat.action");
            intent.putExtra("chat_info_receiver", bean);
        }
        sendBroadcast(intent);
    }

    /**
     * 状态topic：该医生在另一台设备登录（或服务器要求下线）时单点登录踢出
     */
    private void onStatusMessage(JSONObject json) {
        if (!chatAddrModel.getDoctorId().equals(json.optString("doctorId"))
                || chatAddrModel.getDevicesId().equals(json.optString("devicesId"))
                || !json.optBoolean("online", true)) {
            return;
        }
        CheckLoginDevice device = new CheckLoginDevice();
        device.setLogout(true);
        device.setLoginTime(json.optString("loginTime"));
        device.setModel(json.optString("model"));
        device.setLoginAddr(json.optString("loginAddr"));
        Intent intent = new Intent("com.netrain.yyrk.hosptialsingle.action");
        intent.setPackage(getPackageName());
        intent.putExtra("single_login", device);
        intent.putExtra("single_login_msg", json.optString("msg", "您的账号已在其他设备登录"));
        sendBroadcast(intent);
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                close();
                chatAddrModel = null;
            }
        });
    }

    private MqttCallbackExtended callback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (client != null && client.isConnected()) {
                            onConnected();
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "subscribe fail " + e);
                    }
                }
            });
        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.i(TAG, "connectionLost " + cause);
            sendBroadcast(new Intent(MQTT_CHAT_LOSS_ACTION).setPackage(getPackageName()));
            workHandler.postDelayed(retry, RETRY_INTERVAL);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            try {
                onMessage(topic, new String(message.getPayload(), "UTF-8"));
            } catch (Exception e) {
                Log.i(TAG, "messageArrived " + topic + " " + e);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };
}

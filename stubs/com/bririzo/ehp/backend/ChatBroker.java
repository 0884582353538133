/*
 * Part of the backend stand-in (EhpBackend): the MQTT broker of the chat (moquette, run in process, no persistence,
 * no telemetry) at the address mqttChatAddress hands out, and the backend's own paho client that publishes the
 * patients' messages and notices to a doctor's private topic (msgTopicName + doctorId).
 */
package com.bririzo.ehp.backend;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

class ChatBroker {

    static final String MSG = "ehp/chat/", MSG_PUBLIC = "ehp/chat/public", PUSH = "ehp/push/",
            PUSH_PUBLIC = "ehp/push/public", STATUS = "ehp/status", WILL = "ehp/will";

    /** the broker listens beside the Host server, on MQTT's port */
    static final int PORT = 1883;

    final String host;
    final int port;
    private final Server server = new Server();
    private MqttClient client;

    ChatBroker(String host, int port) throws IOException {
        this.host = host;
        this.port = port;
        Properties props = new Properties();
        props.setProperty("host", host);
        props.setProperty("port", String.valueOf(port));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        server.startServer(new MemoryConfig(props));
    }

    /** Publishes a message (its JSON form) to the doctor's private chat topic. */
    void publish(String doctorId, String json) {
        publishTo(MSG + doctorId, json);
    }

    /** Publishes to a topic (the doctor's private push topic: PUSH + doctorId). */
    synchronized void publishTo(String topic, String json) {
        try {
            if (client == null || !client.isConnected()) {
                client = new MqttClient("tcp://" + host + ":" + port, "ehp-backend", new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                client.connect(options);
            }
            client.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    void stop() {
        try {
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        server.stopServer();
    }
}

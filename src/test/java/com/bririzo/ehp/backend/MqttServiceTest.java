package com.bririzo.ehp.backend;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bririzo.ehp.service.MqttService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** MqttService on the backend's broker, at the address mqttChatAddress gives: the broker going away and coming back. */
public class MqttServiceTest extends ChatJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The broker stops (the service's connection is lost) and starts again at the same address. */
    private void brokerAwayWhile(Runnable meanwhile) throws Exception {
        backend.broker.stop();
        await("connection lost", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> MqttService.MQTT_CHAT_LOSS_ACTION.equals(i.getAction())));
        meanwhile.run();
        backend.broker = new ChatBroker(backend.broker.host, backend.broker.port);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // past the service's retry
    }

    @Test
    public void reconnectsAndSubscribesAgainAfterTheBrokerRestarts() throws Exception {
        online("13800005011", "蔡医生");
        Store.Patient p = backend.patients.addPatient(doctor.id, "韩三", "H", "1", "45", "杭州");
        long before = connections(app);
        brokerAwayWhile(() -> { });
        await("connected again", () -> connections(app) > before);
        backend.patients.write(p.id, "断线后还收得到吗");
        await("message after the restart", () -> row(p.id) != null);
    }

    @Test
    public void aClosedServiceStaysOffline() throws Exception {
        online("13800005012", "许医生");
        MqttClient client = ReflectionHelpers.getField(mqtt.get(), "client");
        brokerAwayWhile(mqtt::destroy);
        Thread.sleep(1000);
        assertFalse(client.isConnected());
        assertFalse("paho's reconnect still running", Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("MQTT Reconnect: " + client.getClientId())));
    }
}

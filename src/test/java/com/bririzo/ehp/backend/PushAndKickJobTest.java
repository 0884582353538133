package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.activity.SingleLoginDialogActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.CheckLoginDevice;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.service.MqttService;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** A push notification opening MainActivity with its link; the same doctor logging in on another device. */
public class PushAndKickJobTest extends ChatJobTest {

    @Test
    public void pushNotificationOpensMainActivityWithItsLink() throws Exception {
        online("13800005006", "吴医生");
        String link = backend.store.filesRoot + "/files/review.html";
        backend.patients.push(doctor.id, "您有一条处方审核结果", link);
        NotificationManager nm = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        await("notification", () -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有一条处方审核结果", shadowOf(n).getContentText());

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        main.newIntent(open); // singleTask: 已在的首页收到
        assertEquals(link, ((WebviewBean) started(WebViewActivity.class).getSerializableExtra("webviewBean")).url);
    }

    /** Another device's app connecting announces itself on the status topic, as MqttService does. */
    private void loginOnAnotherDevice() throws Exception {
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + ChatBroker.PORT, "other-device", new MemoryPersistence());
        other.connect();
        String status = "{\"doctorId\":\"" + doctor.id + "\",\"devicesId\":\"other-phone\",\"online\":true,"
                + "\"model\":\"P40\",\"loginTime\":\"" + System.currentTimeMillis() + "\"}";
        other.publish(ChatBroker.STATUS, status.getBytes(StandardCharsets.UTF_8), 1, false);
        other.disconnect();
    }

    @Test
    public void kickedInTheForegroundIsToldOnWhichDevice() throws Exception {
        online("13800005007", "郑医生");
        loginOnAnotherDevice();
        Intent dialog = started(SingleLoginDialogActivity.class);
        assertEquals("P40", ((CheckLoginDevice) dialog.getSerializableExtra("single_login")).getModel());
    }

    @Test
    public void kickedInTheBackgroundLogsOut() throws Exception {
        online("13800005008", "王医生");
        main.pause().stop(); // 按了home键
        ActivityManager am = (ActivityManager) main.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                main.get().getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(info));

        loginOnAnotherDevice();
        await("logged out", () -> !UtilSP.isLogin());
        assertTrue(GlobalConfigSP.getSingleLoginState());
        assertEquals("您的账号已在其他设备登录", GlobalConfigSP.getSingleLoginMsg());
        assertEquals("", UtilSP.getUserToken());
        Intent stop = shadowOf(main.get().getApplication()).getNextStoppedService();
        assertEquals(MqttService.class.getName(), stop.getComponent().getClassName());
        assertFalse(UtilSP.isLogin());
    }
}

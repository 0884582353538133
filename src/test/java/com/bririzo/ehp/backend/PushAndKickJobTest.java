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
import android.view.View;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.RegisterActivity;
import com.bririzo.ehp.activity.SingleLoginDialogActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.service.MqttService;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;

import com.xiaocoder.android.fw.general.application.XCApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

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

    /** The same doctor's app on another phone (its own device id, a P40) comes online: its MqttService announces it. */
    private void loginOnAnotherDevice() throws Exception {
        XCApplication.base_sp.putString(GlobalConfigSP.DEVICE_ID, "other-phone");
        ShadowBuild.setModel("P40");
        Robolectric.buildActivity(MainActivity.class).setup();
        connect();
    }

    @Test
    public void aLoginOnAnotherDeviceIsToldAndConfirmedWithALogout() throws Exception {
        online("13800005007", "郑医生");
        loginOnAnotherDevice();
        Robolectric.buildActivity(SingleLoginDialogActivity.class, started(SingleLoginDialogActivity.class)).setup();
        View told = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.find(told, "您的账号已在其他设备（P40）登录，请重新登录");
        Screen.tap(Screen.find(told, "确定"));
        assertFalse(UtilSP.isLogin());
        assertEquals(MqttService.class.getName(), shadowOf(main.get().getApplication()).getNextStoppedService().getComponent().getClassName());
        started(RegisterActivity.class);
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
        assertEquals("", UtilSP.getUserToken());
        Intent stop = shadowOf(main.get().getApplication()).getNextStoppedService();
        assertEquals(MqttService.class.getName(), stop.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup(); // 再打开app：登录页
        started(RegisterActivity.class);
    }
}

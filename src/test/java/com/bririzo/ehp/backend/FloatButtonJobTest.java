package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.HttpListActivity;
import com.bririzo.ehp.activity.SystemSettingActivity;
import com.bririzo.ehp.service.FloatBtnService;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.xiaocoder.android.fw.general.db.HttpBeanDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** 悬浮按钮（标志打开时首页启动它）-> 系统设置：接口列表，关掉悬浮按钮 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatButtonJobTest extends BackendJobTest {

    @Test
    public void floatingButtonOpensTheSettingsWithTheHttpLogAndItsSwitch() throws Exception {
        loggedIn("13800001111", "周医生");
        GlobalConfigSP.setFloatBtnFlag(true); // README：标志最初怎样打开
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        await("user_center logged", () -> new HttpBeanDb(app).queryAllByIdDesc().stream()
                .anyMatch(h -> AppConfig.getHostUrl(AppConfig.user_center).equals(h.getUrl())));
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !FloatBtnService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        FloatBtnService button = Robolectric.buildService(FloatBtnService.class, service).create().get();

        Screen.tap(ReflectionHelpers.getField(button, "mFloatView"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemSettingActivity.class.getName(), open.getComponent().getClassName());
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, open).setup().get();
        Screen.show(settings, "system-setting.png");

        Screen.tap(settings, "接口列表");
        HttpListActivity log = Robolectric.buildActivity(HttpListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Screen.show(log, "http-list.png");
        Screen.find(log.findViewById(R.id.lv_http_list), AppConfig.getHostUrl(AppConfig.user_center));

        Screen.tap(settings, "显示悬浮按钮");
        assertFalse(GlobalConfigSP.getFloatBtnFlag());
        assertEquals(FloatBtnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class).setup(); // 标志关着：首页不再启动悬浮按钮
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(FloatBtnService.class.getName(), next.getComponent().getClassName());
        }
    }
}

package com.bririzo.ehp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FloatBtnServiceTest {

    @Test
    public void floatingButtonFollowsTheFingerAndOpensSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FloatBtnService> controller = Robolectric.buildService(FloatBtnService.class).create();
        FloatBtnService service = controller.get();

        // 悬浮窗加在应用层之上, 左上角
        assertTrue(service.mFloatLayout.isAttachedToWindow());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.wmParams.type);

        // 拖动: 按钮中心跟着手指, 减去状态栏高度
        long now = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 300, 0);
        service.mFloatView.dispatchTouchEvent(move);
        assertEquals(200 - service.mFloatView.getMeasuredWidth() / 2, service.wmParams.x);
        assertEquals(300 - service.mFloatView.getMeasuredHeight() / 2 - 25, service.wmParams.y);

        Screen.tap(service.mFloatView);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemSettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        controller.destroy();
        assertTrue(!service.mFloatLayout.isAttachedToWindow());
    }
}

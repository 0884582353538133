package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.RegisterActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.LoginOutUtil;
import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register from the launcher: SMS code, validate, register, RSA login; the login kept; logout. */
public class RegisterJobTest extends BackendJobTest {

    private static final String PHONE = "13800001111";

    @Test
    public void registerLogInStayLoggedInAndLogOut() throws Exception {
        Intent toRegister = launch();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();

        // 手机号为空：不发验证码
        register.findViewById(R.id.tv_get_vcode).performClick();
        await("empty phone refused", () -> "手机号不能为空！".equals(ShadowToast.getTextOfLatestToast()));

        text(register, R.id.sx_l_register_username_edit, PHONE);
        register.findViewById(R.id.tv_get_vcode).performClick();
        await("sms code sent", () -> backend.patients.smsCode(PHONE) != null);
        String code = backend.patients.smsCode(PHONE);

        text(register, R.id.sx_l_register_name_edit, "张医生");
        text(register, R.id.sx_l_register_pw_edit, "secret123");
        register.findViewById(R.id.sx_l_agreement_for_registration).performClick();

        // 验证码错误：不注册
        text(register, R.id.et_vcode, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.sx_l_register_button).performClick();
        settle();
        assertNull(backend.patients.doctor(PHONE));
        assertFalse(UtilSP.isLogin());

        text(register, R.id.et_vcode, code);
        text(register, R.id.sx_l_register_pw_edit, "12345"); // 密码太短：验证码留着再用
        Screen.tap(register.findViewById(R.id.sx_l_register_button));
        await("short password refused", () -> "密码至少6位".equals(ShadowToast.getTextOfLatestToast()));
        text(register, R.id.sx_l_register_pw_edit, "secret123");
        register.findViewById(R.id.sx_l_register_button).performClick();
        await("logged in", UtilSP::isLogin);
        Store.Doctor doctor = backend.patients.doctor(PHONE);
        assertEquals(doctor.id, UtilSP.getUserId());
        assertEquals(doctor.token, UtilSP.getUserToken());
        await("profile opened", () -> {
            Intent next = shadowOf(register).peekNextStartedActivity();
            return next != null && PersonalDataActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ProfileJobTest.newDoctorSavesTheProfile(register, doctor);

        // 登录保持：启动时不再去注册
        Intent next = launch();
        assertTrue(next == null || !RegisterActivity.class.getName().equals(next.getComponent().getClassName()));

        LoginOutUtil.loginOut(register);
        assertFalse(UtilSP.isLogin());
        assertEquals(RegisterActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** 注册页的协议：WebViewActivity 显示其标题，打开其地址 */
    @Test
    public void agreementOpensInTheWebView() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, launch()).setup().get();
        Screen.tap(register, "《用户注册协议》");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        assertTrue(Screen.texts(web).contains("注册协议"));
        assertEquals(AppConfig.getH5Url(AppConfig.doctor_service_contract),
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static Intent launch() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}

package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.org.bjca.server.AndroidKeyStoreProvider;
import cn.org.bjca.server.CaFixture;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.sign.R;
import com.bririzo.sign.activity.ApplySignActivity;
import com.bririzo.sign.activity.SignActivity;
import com.bririzo.sign.activity.SignPswActivity;
import com.bririzo.sign.config.SignConfig;
import com.bririzo.sign.utils.ElectronicSignatureUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The sign screens from the mine tab: certificate, sign type and keep-PIN switches (CA), signing password by SMS code, real-name check. */
public class SignScreensJobTest extends BackendJobTest {
    private CaFixture ca;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** a filed doctor, logged in as login leaves it (name, phone, the server's public key) */
    private Store.Doctor filed(String phone) {
        Store.Doctor doctor = loggedIn(phone, "张医生");
        doctor.recordStatus = "2";
        UtilSP.setUserName("张医生");
        UtilSP.putPublicKey(Base64.getEncoder().encodeToString(backend.store.rsa.getPublic().getEncoded()));
        return doctor;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy(); // off the EventBus
        }
        if (ca != null) {
            ca.close();
        }
    }


    /** the screen the caller started, created */
    private <T extends Activity> ActivityController<T> open(Activity caller, Class<T> screen) throws Exception {
        await(screen.getSimpleName(), () -> {
            Intent next = shadowOf(caller).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
            return next != null && shadowOf(caller).getNextStartedActivity() == null;
        });
        ActivityController<T> c = Robolectric.buildActivity(screen, shadowOf(caller).getNextStartedActivity()).setup();
        opened.add(c);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** picks an item in the bottom list dialog (ScrollListDialog) and confirms */
    private static void pick(int position) {
        ((ListView) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "listView")).setItemChecked(position, true);
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
    }

    @Test
    public void caSignScreenDownloadsTheCertificateAndSwitchesFingerprintAndKeepPin() throws Exception {
        ca = new CaFixture();
        filed(CaFixture.PHONE);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.bririzo.ehp.R.id.main_tab_my).performClick();
        await("filed", () -> "2".equals(UtilSP.getDoctorStatus()));
        main.findViewById(com.bririzo.ehp.R.id.rl_sign).performClick();
        ActivityController<SignActivity> screen = open(main, SignActivity.class);
        SignActivity sign = screen.get();
        assertEquals("未设置", text(sign, R.id.tv_sign_state));
        assertEquals(View.GONE, sign.findViewById(R.id.ll_sign_type).getVisibility());

        sign.findViewById(R.id.ll_showCert).performClick();
        ca.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        await("certificate", () -> "查看".equals(text(sign, R.id.tv_sign_state)));
        assertTrue(ElectronicSignatureUtil.isExistsCert(sign));
        screen.pause().resume(); // back from the signet screen: reset PIN and sign type offered
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ll_change_passwd).getVisibility());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ll_sign_type).getVisibility());

        Security.addProvider(new AndroidKeyStoreProvider());
        sign.findViewById(R.id.ll_sign_type).performClick();
        pick(1);
        ca.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        await("fingerprint", () -> "指纹".equals(text(sign, R.id.tv_sign_type)));
        assertEquals(1, SignConfig.getSpSignType(0));

        sign.findViewById(R.id.switch_button_keep).performClick();
        ca.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        await("keep PIN", () -> "已开启30天免密".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ElectronicSignatureUtil.isKeepPin(sign));
        sign.findViewById(R.id.switch_button_keep).performClick();
        assertFalse(ElectronicSignatureUtil.isKeepPin(sign));
    }

    @Test
    public void signingPasswordSetBySmsCodeBecomesTheSignType() throws Exception {
        signService("2");
        Store.Doctor doctor = filed("13800005555");
        SignConfig.setRealnameStatus("1"); // as the mine tab leaves it for a doctor whose real name was checked
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        SignActivity.actionStart(mine);
        SignActivity sign = open(mine, SignActivity.class).get();
        await("sign types", () -> ReflectionHelpers.<Boolean>getField(sign, "isRequest"));
        assertEquals("已设置", text(sign, R.id.tv_sign_state));

        sign.findViewById(R.id.ll_sign_type).performClick();
        pick(0); // 密码, not set yet
        SignPswActivity psw = open(sign, SignPswActivity.class).get();
        assertEquals("您当前手机号为：138****5555", text(psw, R.id.topShowTv));
        psw.findViewById(R.id.getVerifyCodeTv).performClick();
        await("sms code sent, timer on", () -> !psw.findViewById(R.id.getVerifyCodeTv).isEnabled());

        ((EditText) psw.findViewById(R.id.verifyCodeEt)).setText(backend.patients.smsCode(doctor.phone));
        ((EditText) psw.findViewById(R.id.passwdEt)).setText("135790");
        ((EditText) psw.findViewById(R.id.ensurePasswdEt)).setText("135791");
        psw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) psw.findViewById(R.id.passwdEt)).setText("1357"); // 不是6位：验证码留着再用
        ((EditText) psw.findViewById(R.id.ensurePasswdEt)).setText("1357");
        Screen.tap(psw.findViewById(R.id.tv_confirm));
        await("short password refused", () -> "签名密码为6位数字".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) psw.findViewById(R.id.passwdEt)).setText("135790");
        ((EditText) psw.findViewById(R.id.ensurePasswdEt)).setText("135790");
        psw.findViewById(R.id.tv_confirm).performClick();
        await("password sign type", () -> "密码".equals(text(sign, R.id.tv_sign_type)));
        assertTrue(psw.isFinishing());
        assertEquals("1", doctor.signType);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ll_change_passwd).getVisibility());
    }

    @Test
    public void realNameIsCheckedWithTheSmsCodeAndAWrongCodeRefused() throws Exception {
        signService("2");
        Store.Doctor doctor = filed("13800006666");
        doctor.idNumber = "110101198001010011";
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        SignActivity.actionStart(mine);
        ActivityController<SignActivity> sign = open(mine, SignActivity.class);
        assertEquals("未设置", text(sign.get(), R.id.tv_sign_state));
        sign.get().findViewById(R.id.ll_showCert).performClick();
        ApplySignActivity apply = open(sign.get(), ApplySignActivity.class).get();
        await("filed id card", () -> "110101198001010011".equals(text(apply, R.id.tv_idcard)));
        assertEquals("张医生", text(apply, R.id.tv_name));
        assertEquals("手机号码：13800006666", text(apply, R.id.tv_phone));

        apply.findViewById(R.id.tv_request_code).performClick();
        await("sms code sent, timer on", () -> !apply.findViewById(R.id.tv_request_code).isEnabled());
        String code = backend.patients.smsCode(doctor.phone);
        ((EditText) apply.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        apply.findViewById(R.id.tv_confirm).performClick();
        await("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", SignConfig.getRealnameStatus());

        ((EditText) apply.findViewById(R.id.et_code)).setText(code);
        apply.findViewById(R.id.tv_confirm).performClick();
        await("checked", apply::isFinishing);
        assertEquals("1", SignConfig.getRealnameStatus());
        assertEquals("1", doctor.realnameStatus);
        sign.pause().resume();
        assertEquals("已设置", text(sign.get(), R.id.tv_sign_state));
    }
}

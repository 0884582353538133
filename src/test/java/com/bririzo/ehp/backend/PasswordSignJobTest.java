package com.bririzo.ehp.backend;

import static com.bririzo.ehp.backend.PrescriptionJobTest.dialogText;
import static com.bririzo.ehp.backend.PrescriptionJobTest.open;
import static com.bririzo.ehp.backend.PrescriptionJobTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.SignCodeDialog;
import com.bririzo.sign.activity.ApplySignActivity;
import com.bririzo.sign.activity.SignActivity;
import com.bririzo.sign.activity.SignPswActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Map;

/**
 * 签名密码签名（设置文件 sign.service=3）：发送处方时还没设电子签名，去设置、申请、设签名密码；
 * 再发送，保存后在签名对话框输入密码（/recom/sign）：错的被拒，对的签上并确认发送，处方消息在会话里
 */
public class PasswordSignJobTest extends BackendJobTest {

    private static final String PHONE = "13900002222";
    private static final String PASSWORD = "246810";

    /** 应用的设置文件（已读入）里的一项，如同装了另一份设置文件 */

    @Before
    public void passwordSigning() {
        signService("3");
    }

    @Test
    public void passwordTypedInTheSignDialogSignsThePrescriptionAndAWrongOneIsRefused() throws Exception {
        Store.Doctor doctor = loggedIn(PHONE, "王医生");
        doctor.realnameStatus = "1"; // 平台已核实的身份
        UtilSP.putPublicKey(Base64.getEncoder().encodeToString(backend.store.rsa.getPublic().getEncoded())); // 登录时存的公钥
        backend.recipes.addDrug("s1", "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", "12.50", 10);
        Store.Patient patient = backend.patients.addPatient(doctor.id, "李四", "L", "1", "30", "北京");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendActivity a = PrescriptionJobTest.openPrescription(chat, patient,
                PrescriptionJobTest.drug("s1", "阿莫西林胶囊", "12.50", "2"));
        PrescriptionJobTest.usage(a, 0, "口服，一次2粒，一日3次");
        PrescriptionJobTest.diagnose(a, "急性支气管炎");

        // 还没设电子签名：签名设置 -> 申请 -> 设签名密码（手机验证码）
        send(a);
        assertEquals("为保障互联网诊疗行为安全有效，请先设置电子签名", dialogText());
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn);
        SignActivity sign = open(a, SignActivity.class);
        Screen.tap(sign.findViewById(R.id.ll_showCert));
        ApplySignActivity apply = open(sign, ApplySignActivity.class);
        Screen.tap(apply.findViewById(R.id.tv_confirm));
        SignPswActivity psw = open(apply, SignPswActivity.class);
        Screen.tap(psw.findViewById(R.id.getVerifyCodeTv));
        await("sms code", () -> backend.patients.smsCode(PHONE) != null);
        ((EditText) psw.findViewById(R.id.verifyCodeEt)).setText(backend.patients.smsCode(PHONE));
        ((EditText) psw.findViewById(R.id.passwdEt)).setText(PASSWORD);
        ((EditText) psw.findViewById(R.id.ensurePasswdEt)).setText(PASSWORD);
        Screen.tap(psw.findViewById(R.id.tv_confirm));
        await("password set", psw::isFinishing);
        assertTrue(apply.isFinishing());
        assertFalse(doctor.signPasswordHash.isEmpty());

        // 再发送：保存后输入签名密码
        ShadowDialog.reset();
        send(a);
        await("sign dialog", () -> ShadowDialog.getLatestDialog() instanceof SignCodeDialog);
        SignCodeDialog dialog = (SignCodeDialog) ShadowDialog.getLatestDialog();
        Map<String, Object> recipe = backend.store.recipes.get(0);

        ShadowToast.reset();
        pin(dialog, "135790");
        await("wrong password refused", () -> "签名密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Boolean.TRUE.equals(recipe.get("signed")) || Boolean.TRUE.equals(recipe.get("confirmed")));

        pin(dialog, PASSWORD);
        await("signed and sent", () -> Boolean.TRUE.equals(recipe.get("confirmed")));
        assertTrue(Boolean.TRUE.equals(recipe.get("signed")));
        Intent chatDetail = RecordJobTest.started(a, ChatDetailActivity.class);
        assertNotNull(chatDetail);
        String recomId = (String) recipe.get("recomId");
        assertEquals("16", ChatModelDb.getInstance(a, UtilSP.getIMDetailDbName(doctor.id, patient.id))
                .queryByRecommandId(recomId).getMsgType());
    }

    /** 在签名对话框里输入密码，点确定 */
    static void pin(SignCodeDialog dialog, String pin) {
        editText(dialog.getWindow().getDecorView()).setText(pin);
        Screen.tap(dialog.tv_rightBtn);
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChatImageShowActivity;
import com.bririzo.ehp.activity.IdentitySubmitSuccessActivity;
import com.bririzo.ehp.activity.MyCertificatesActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** 我的证件 (user_authData) and the screen after the certification was submitted (user_center: filing advice). */
public class CertificatesJobTest extends BackendJobTest {

    @Test
    public void myCertificatesShowsTheLicenceAndOpensItsPhotos() throws Exception {
        Store.Doctor doctor = loggedIn("13800008888", "何医生");
        synchronized (backend.store) {
            doctor.quaNumber = "110000000000000000000001";
            doctor.titleCertificateUrl = backend.store.save(new Store.Upload(new byte[]{1}, "image/png"));
            doctor.qualificationUrls = EhpBackend.list(backend.store.save(new Store.Upload(new byte[]{2}, "image/png")),
                    backend.store.save(new Store.Upload(new byte[]{3}, "image/png")));
        }
        MyCertificatesActivity activity = Robolectric.buildActivity(MyCertificatesActivity.class).setup().get();
        TextView number = activity.findViewById(R.id.tv_number);
        await("licence number", () -> "110000000000000000000001".equals(number.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_practising2).getVisibility());

        Screen.tap(activity.findViewById(R.id.iv_practising2));
        assertEquals(List.of(doctor.qualificationUrls.get(1)), pictures(activity));
        Screen.tap(activity.findViewById(R.id.iv_job));
        assertEquals(List.of(doctor.titleCertificateUrl), pictures(activity));
    }

    @Test
    public void submittedCertificationAdvisesFiling() throws Exception {
        Store.Doctor doctor = loggedIn("13800009999", "吕医生");
        synchronized (backend.store) {
            doctor.titleId = "2";
            doctor.status = "0";
        }
        File h5 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "h5");
        new File(h5, "html").mkdirs();
        Files.write(new File(h5, "html/internetHospitalRecord.html").toPath(), "<html/>".getBytes());
        GlobalConfigSP.setHtml5NativePath(h5.getAbsolutePath()); // the H5 package as Html5UpdateActivity unpacks it

        IdentitySubmitSuccessActivity activity = Robolectric.buildActivity(IdentitySubmitSuccessActivity.class).setup().get();
        await("filing advice", () -> dialogText().startsWith("提交成功"));
        assertEquals("0", UtilSP.getDoctorStatus());
        CommonDialog advice = (CommonDialog) ShadowDialog.getLatestDialog();
        Screen.tap(advice.tv_rightBtn); // 继续备案
        Intent filing = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), filing.getComponent().getClassName());
        WebviewBean page = (WebviewBean) filing.getSerializableExtra("webviewBean");
        assertTrue(page.url.endsWith("/html/internetHospitalRecord.html"));

        Screen.tap(advice.tv_leftBtn); // 以后再说：回首页，不弹认证窗口
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBelowIntermediateGetsTheRuleInsteadOfTheAdvice() throws Exception {
        Store.Doctor doctor = loggedIn("13900001111", "施医生");
        synchronized (backend.store) {
            doctor.titleId = "4";
        }
        IdentitySubmitSuccessActivity activity = Robolectric.buildActivity(IdentitySubmitSuccessActivity.class).setup().get();
        await("rule shown", () -> dialogText().contains("中级及以上职称"));
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static String dialogText() {
        return ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ((CommonDialog) ShadowDialog.getLatestDialog()).tv_content.getText().toString() : "";
    }

    private static List<String> pictures(android.app.Activity activity) {
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatImageShowActivity.class.getName(), show.getComponent().getClassName());
        return show.getStringArrayListExtra(ChatImageShowActivity.PICTURES_KEY);
    }
}

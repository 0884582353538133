package com.bririzo.ehp.backend;

import static com.bririzo.ehp.backend.PrescriptionJobTest.drug;
import static com.bririzo.ehp.backend.PrescriptionJobTest.send;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.SignWebViewActivity;
import com.bririzo.sign.config.SignConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 电子签（设置文件 sign.service=2）：保存处方后在签名页（SignWebViewActivity）签名，页面跳到完成地址后 /recom/sign：
 * 没在页上确认就离开的被拒，确认了的签上并发送
 */
public class WebSignJobTest extends BackendJobTest {

    @Test
    public void prescriptionConfirmedOnTheSignPageIsSignedAndSentAndOneLeftUnconfirmedIsRefused() throws Exception {
        signService("2");
        Store.Doctor doctor = loggedIn("13900003333", "赵医生");
        doctor.realnameStatus = "1";
        SignConfig.setRealnameStatus("1"); // 实名认证过（签名设置有自己的测试）
        backend.recipes.addDrug("s1", "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", "12.50", 10);
        Store.Patient patient = backend.patients.addPatient(doctor.id, "李四", "L", "1", "30", "北京");
        RecommendActivity a = PrescriptionJobTest.openPrescription(Robolectric.buildActivity(Activity.class).setup().get(),
                patient, drug("s1", "阿莫西林胶囊", "12.50", "2"));
        PrescriptionJobTest.usage(a, 0, "口服，一次2粒，一日3次");
        PrescriptionJobTest.diagnose(a, "急性支气管炎");

        // 签名页上点"暂不签名"：页面跳到完成地址，/recom/sign 拒绝
        ShadowToast.reset();
        send(a);
        pageDone(a, signPage(a));
        await("refused", () -> "未在签名页确认签名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Boolean.TRUE.equals(backend.store.recipes.get(0).get("signed")));

        // 再发送，在签名页上确认签名
        send(a);
        SignWebViewActivity page = signPage(a);
        Map<String, Object> recipe = backend.store.recipes.get(1);
        String uniqueId = (String) recipe.get("uniqueId");
        assertTrue(http("GET", shadowOf(webView(page)).getLastLoadedUrl()).contains(uniqueId));
        http("POST", SignConfig.getUrl(RecipeApi.ESIGN_CONFIRM) + "?uniqueId=" + uniqueId);
        pageDone(a, page);
        await("signed and sent", () -> Boolean.TRUE.equals(recipe.get("confirmed")));
        assertTrue(Boolean.TRUE.equals(recipe.get("signed")));
        RecordJobTest.started(a, ChatDetailActivity.class);
    }

    /** recomSave 的签名页地址（faceUrl）打开的签名页 */
    private static SignWebViewActivity signPage(RecommendActivity a) throws Exception {
        return Robolectric.buildActivity(SignWebViewActivity.class, RecordJobTest.started(a, SignWebViewActivity.class)).setup().get();
    }

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** 页面跳到完成地址，签名页带着它的结果回到开方页 */
    private static void pageDone(RecommendActivity a, SignWebViewActivity page) {
        WebView web = webView(page);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, SignWebViewActivity.DONE_URL));
        assertTrue(page.isFinishing());
        shadowOf(a).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static String http(String method, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

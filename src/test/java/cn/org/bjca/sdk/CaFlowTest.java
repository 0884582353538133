package cn.org.bjca.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.utils.DialogUtil;

import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The app's e-signature journeys through ElectronicSignatureUtil, the SDK, the signet component (PIN on its
 * keyboard) and both CA servers (TestCaServer): certificate download, then prescription signing.
 */
@RunWith(RobolectricTestRunner.class)
public class CaFlowTest {
    private static final String PIN = "246810";

    private TestCaServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkStatics.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new TestCaServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** runs the signet screen the SDK opens and types the PIN on its (scrambled) number pad */
    private void signetWithPin() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SignetCoreApiActivity.class.getName(), started[0].getComponent().getClassName());
        DialogUtil.keyBoardWindow = null;
        Robolectric.buildActivity(SignetCoreApiActivity.class, started[0]).setup();
        await(() -> DialogUtil.keyBoardWindow != null);
        View keyboard = DialogUtil.keyBoardWindow.getContentView();
        for (char digit : PIN.toCharArray()) {
            for (int id = 536875008; id < 536875018; id++) {
                Button key = keyboard.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static class Outcome implements ElectronicSignatureUtil.ActionListener {
        Boolean success;

        @Override
        public void success() {
            success = true;
        }

        @Override
        public void fail() {
            success = false;
        }
    }

    private void downloadCert() throws Exception {
        Outcome outcome = new Outcome();
        ElectronicSignatureUtil.requesCertDown(activity, "13800138000", outcome);
        signetWithPin();
        await(() -> outcome.success != null);
        assertTrue(outcome.success);
    }

    @Test
    public void certificateDownloadRegistersSetsThePinAndBindsTheCertificate() throws Exception {
        downloadCert();
        SDKManager sdk = new SDKManager();
        assertTrue(ElectronicSignatureUtil.isExistsCert(app));
        assertEquals(TokenCodec.embedMarkers(TestCaServer.USER_ID), sdk.getOpenId(app));
    }

    @Test
    public void prescriptionIsCoSignedWithThePinFromTheKeyboardAndSubmitted() throws Exception {
        downloadCert();
        server.document = "处方 rx1：阿莫西林 0.5g".getBytes("UTF-8");
        Outcome outcome = new Outcome();
        ElectronicSignatureUtil.requestSign(activity, Collections.singletonList("rx1"), outcome);
        signetWithPin();
        await(() -> outcome.success != null);
        assertTrue(outcome.success);
        assertSubmittedSignatureVerifies();
    }

    @Test
    public void keptPinSignsWithoutTheKeyboard() throws Exception {
        downloadCert();
        server.document = "处方 rx2".getBytes("UTF-8");
        Outcome kept = new Outcome();
        ElectronicSignatureUtil.keepPin(activity, 30, kept);
        signetWithPin();
        await(() -> kept.success != null);
        assertTrue(kept.success);
        assertTrue(ElectronicSignatureUtil.isKeepPin(app));

        Outcome outcome = new Outcome();
        ElectronicSignatureUtil.requestSign(activity, Collections.singletonList("rx1"), outcome);
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        DialogUtil.keyBoardWindow = null;
        Robolectric.buildActivity(SignetCoreApiActivity.class, started[0]).setup();
        await(() -> outcome.success != null);
        assertTrue(outcome.success);
        assertEquals(null, DialogUtil.keyBoardWindow);
        assertSubmittedSignatureVerifies();
    }

    private void assertSubmittedSignatureVerifies() throws Exception {
        JsonObject signed = new JsonParser().parse(server.submitted).getAsJsonObject()
                .getAsJsonArray("signedDataList").get(0).getAsJsonObject();
        assertEquals("rx1", signed.get("uniqueId").getAsString());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(server.getPublicKey());
        verifier.update(server.document);
        assertTrue(verifier.verify(Base64.getDecoder().decode(signed.get("signP1Data").getAsString())));
    }
}

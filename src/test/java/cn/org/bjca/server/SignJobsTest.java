package cn.org.bjca.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.utils.ResUtil;
import cn.org.bjca.sdk.core.manage.SignetManager;

import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.google.gson.Gson;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.Window;
import android.webkit.WebView;

import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.view.FingerCheckDialog;
import com.bririzo.ehp.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {
    private CaFixture f;
    private final SDKManager sdk = new SDKManager();

    @Before
    public void setUp() throws Exception {
        f = new CaFixture();
        f.downloadCert();
        f.results.clear();
    }

    @After
    public void tearDown() {
        f.close();
    }

    /** the document's signature handed back to the hospital verifies under the certificate on the phone */
    private boolean verifies(String uniqueId) throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(SignetManager.getCert(f.app))));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert);
        verifier.update(("处方 " + uniqueId).getBytes("UTF-8"));
        return verifier.verify(Base64.getDecoder().decode(f.server.signatureOf(CaFixture.CLIENT_ID, uniqueId)));
    }

    private void addData(String... ids) throws Exception {
        for (String id : ids) {
            f.server.addSignData(CaFixture.CLIENT_ID, id, ("处方 " + id).getBytes("UTF-8"));
        }
    }

    @Test
    public void signAndSignForTeamGiveSignaturesThatVerifyUnderTheIssuedCertificate() throws Exception {
        addData("rx1", "rx2", "rx3");
        ElectronicSignatureUtil.requestSign(f.activity, Arrays.asList("rx1", "rx2"), f.listener());
        f.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        CaFixture.await(() -> f.results.size() == 1);
        assertEquals("success", f.results.get(0));
        assertTrue(verifies("rx1"));
        assertTrue(verifies("rx2"));

        // the team form: ids the CA doesn't hold come back as failed
        sdk.signForTeam(f.activity, CaFixture.CLIENT_ID, Arrays.asList("rx3", "rx-unknown"), f.results::add);
        f.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        CaFixture.await(() -> f.results.size() == 2);
        assertEquals("0", f.json(1).get("status").getAsString());
        assertEquals("[\"rx-unknown\"]", f.json(1).get("failUniqueIds").toString());
        assertTrue(verifies("rx3"));
    }

    @Test
    public void keptPinSignsWithoutTheKeyboardUntilCleared() throws Exception {
        ElectronicSignatureUtil.keepPin(f.activity, 3, f.listener());
        f.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        CaFixture.await(() -> f.results.size() == 1);
        assertEquals("success", f.results.get(0));
        assertTrue(ElectronicSignatureUtil.isKeepPin(f.app));
        String kept = LocalDataManager.getString("savePinSafe");
        // an expired entry under the earlier key does not hide the one just kept
        LocalDataManager.save("savePin", aged(kept, 4));
        assertTrue(ElectronicSignatureUtil.isKeepPin(f.app));

        addData("rx4");
        ElectronicSignatureUtil.requestSign(f.activity, Arrays.asList("rx4"), f.listener());
        f.signetScreen();
        CaFixture.await(() -> f.results.size() == 2);
        assertEquals("success", f.results.get(1));
        assertTrue(verifies("rx4"));

        // kept for 3 days: still valid after 2, removed after 4
        LocalDataManager.save("savePinSafe", aged(kept, 2));
        assertTrue(ElectronicSignatureUtil.isKeepPin(f.app));
        LocalDataManager.save("savePinSafe", aged(kept, 4));
        assertFalse(ElectronicSignatureUtil.isKeepPin(f.app));
        assertEquals("", LocalDataManager.getString("savePinSafe"));

        LocalDataManager.save("savePinSafe", kept);
        ElectronicSignatureUtil.closeKeepPin(f.activity);
        assertFalse(ElectronicSignatureUtil.isKeepPin(f.app));
    }

    private static String aged(String kept, int days) {
        PinRememberBean bean = new Gson().fromJson(kept, PinRememberBean.class);
        bean.setSaveTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - days * 86400_000L)));
        return bean.getGson();
    }

    @Test
    public void wrongPinIsRefusedAndFiveLockTheKey() throws Exception {
        assertEquals("fail", f.sign("000000", "rx5"));
        assertEquals("PIN 码错误，还可以尝试 4 次", ShadowToast.getTextOfLatestToast());
        assertNull(f.server.signatureOf(CaFixture.CLIENT_ID, "rx5"));
        for (int i = 0; i < 4; i++) {
            f.sign("111111", "rx5");
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密钥已冻结"));

        // locked: refused before the PIN is asked, even for the right one
        int before = f.results.size();
        ElectronicSignatureUtil.requestSign(f.activity, Arrays.asList("rx5"), f.listener());
        f.signetScreen();
        CaFixture.await(() -> f.results.size() > before);
        assertEquals("fail", f.results.get(before));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密钥已冻结"));
        assertNull(f.server.signatureOf(CaFixture.CLIENT_ID, "rx5"));
    }

    @Test
    public void cleanAtLogoutRemovesTheCertificate() throws Exception {
        assertTrue(ElectronicSignatureUtil.isExistsCert(f.app));
        ElectronicSignatureUtil.clean(f.app);
        assertFalse(ElectronicSignatureUtil.isExistsCert(f.app));
        assertFalse(ElectronicSignatureUtil.isSetSign(f.app));
        assertNull(sdk.clearCert(f.app)); // nothing left to clear
    }

    @Test
    public void drawnStampIsSavedAndComesBackWithTheCertificate() throws Exception {
        assertFalse(sdk.existsStamp(f.app));
        StampActivity screen = stampScreen();
        WebView web = screen.findViewById(ResUtil.getId(screen, "mo_module_ywq_id_stamp_web"));
        assertEquals("file:///android_asset/ywxStamp/stamp_draw.html", shadowOf(web).getLastLoadedUrl());
        screen.onBackPressed(); // cancelled
        assertTrue(screen.isFinishing());
        assertEquals("3000", f.json(0).get("status").getAsString());

        screen = stampScreen();
        // what the drawing page hands to its JavaScript interface
        screen.savePicture("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        CaFixture.await(() -> f.results.size() == 2);
        assertEquals("0", f.json(1).get("status").getAsString());
        assertTrue(screen.isFinishing());
        assertTrue(sdk.existsStamp(f.app));

        // a new download on a clean phone brings the stamp back from the server
        ElectronicSignatureUtil.clean(f.app);
        assertFalse(sdk.existsStamp(f.app));
        f.downloadCert();
        assertEquals(f.server.doctors.get(f.userId).stampPic, sdk.getStampPic(f.app));
        assertTrue(sdk.getStampPic(f.app).startsWith("iVBOR"));
    }

    private StampActivity stampScreen() throws Exception {
        sdk.drawStamp(f.activity, CaFixture.CLIENT_ID, f.results::add);
        final Intent[] started = new Intent[1];
        CaFixture.await(() -> (started[0] = shadowOf(f.app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(StampActivity.class, started[0]).setup().get();
    }

    @Test
    public void qrCodeNotSignedByTheCaIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair key = generator.generateKeyPair();
        String json = "{\"uuid\":\"u-1\",\"data\":\"job-1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        String qr = "BJCA:b:" + Base64.getEncoder().encodeToString(json.getBytes("UTF-8")) + ":"
                + Base64.getEncoder().encodeToString(signer.sign());
        sdk.qrDispose(f.activity, CaFixture.CLIENT_ID, qr, f.results::add);
        CaFixture.await(() -> f.results.size() == 1);
        assertEquals("2002", f.json(0).get("status").getAsString());
        assertNull(shadowOf(f.app).getNextStartedActivity());

        // a signature part that doesn't decode is refused the same way (after the 2 s guard against a double scan)
        Thread.sleep(2000);
        sdk.qrDispose(f.activity, CaFixture.CLIENT_ID, qr.substring(0, qr.lastIndexOf(':')) + ":X", f.results::add);
        CaFixture.await(() -> f.results.size() == 2);
        assertEquals("2002", f.json(1).get("status").getAsString());
        assertNull(shadowOf(f.app).getNextStartedActivity());
    }

    @Test
    public void fingerSignTurnsOnAfterTheServerChecksThePinAndOff() throws Exception {
        Security.addProvider(new AndroidKeyStoreProvider());
        ElectronicSignatureUtil.openFingerSign(f.activity, f.listener());
        f.signetScreen();
        CaFixture.typePin("000000");
        CaFixture.await(() -> f.results.size() == 1);
        assertEquals("fail", f.results.get(0));
        assertEquals(FingerSignState.off, sdk.getFingerSignState(f.app));

        ElectronicSignatureUtil.openFingerSign(f.activity, f.listener());
        f.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        CaFixture.await(() -> f.results.size() == 2);
        assertEquals("success", f.results.get(1));
        assertEquals(FingerSignState.on, sdk.getFingerSignState(f.app));
        sdk.alterFingerSignState(f.app, FingerSignState.on, f.results::add);
        assertEquals("1011", f.json(2).get("status").getAsString()); // already on

        // a signature asks for the enrolled finger instead of the PIN
        ShadowFingerprintManager fingers = Shadow.extract(f.app.getSystemService(FingerprintManager.class));
        fingers.setHasEnrolledFingerprints(true);
        addData("rx6");
        ElectronicSignatureUtil.requestSign(f.activity, Arrays.asList("rx6"), f.listener());
        f.signetScreen();
        CaFixture.await(() -> ShadowDialog.getLatestDialog() instanceof FingerCheckDialog);
        Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证指纹"); // the finger board shows
        assertTrue(ShadowDialog.getLatestDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE)); // its title is 验证指纹
        assertNull(DialogUtil.keyBoardWindow); // no PIN board
        fingers.authenticationSucceeds();
        CaFixture.await(() -> f.results.size() == 4);
        assertEquals("success", f.results.get(3));
        assertTrue(verifies("rx6"));

        ElectronicSignatureUtil.closeFingerSign(f.activity);
        f.signetScreen();
        CaFixture.await(() -> sdk.getFingerSignState(f.app) == FingerSignState.off);
        sdk.alterFingerSignState(f.app, FingerSignState.off, f.results::add);
        assertEquals("1012", f.json(4).get("status").getAsString()); // already off
    }
}

package cn.org.bjca.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;

import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    private static final String USER_ID = "0123456789abcdef0123456789abcdef";
    private static final String MSSP_ID = "MSSP_0000000001";

    private Application app;
    private final SDKManager sdk = new SDKManager();
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkStatics.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** the data a finished certificate download leaves: ids in prefs, the signing certificate in the signet store */
    private void storeCert() throws Exception {
        storeCertOnly();
        LocalDataManager.save("userId", USER_ID);
    }

    /** the certificate carries the openId in extension 2.16.840.1.113732.2 ("openId&&...") */
    private void storeCertOnly() throws Exception {
        LocalDataManager.init(app);
        LocalDataManager.save("msspId", MSSP_ID);
        CoreDataBaseDao dao = CoreDataBaseDao.getDaoInstance(app);
        dao.insertMsspID(MSSP_ID);
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        KeyPair keyPair = keys.generateKeyPair();
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(new X509Name("CN=CA"));
        generator.setSubjectDN(new X509Name("CN=doctor"));
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        generator.setPublicKey(keyPair.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        generator.addExtension(new DERObjectIdentifier("2.16.840.1.113732.2"), false,
                new DERUTF8String(TokenCodec.embedMarkers(USER_ID) + "&&doctor"));
        byte[] cert = generator.generate(keyPair.getPrivate()).getEncoded();
        dao.updateInfo(MSSP_ID, "_RSA_SIGN_CERT", android.util.Base64.encodeToString(cert, android.util.Base64.NO_WRAP));
    }

    private String status(int index) {
        return new JsonParser().parse(results.get(index)).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void existsCertGetOpenIdAndClearCertOnStoredData() throws Exception {
        assertFalse(sdk.existsCert(app));
        storeCertOnly();
        // the user id is read back from the certificate's openId
        assertTrue(sdk.existsCert(app));
        assertEquals(USER_ID, LocalDataManager.getString("userId"));
        assertTrue(ElectronicSignatureUtil.isSetSign(app));
        String openId = TokenCodec.embedMarkers(USER_ID);
        assertEquals(openId, sdk.getOpenId(app));
        assertEquals(USER_ID, TokenCodec.stripMarkers(openId));

        assertEquals(openId, sdk.clearCert(app));
        assertFalse(sdk.existsCert(app));
        assertNull(sdk.clearCert(app));
    }

    @Test
    public void pinExemptionHoldsUntilItsDaysRunOut() throws Exception {
        storeCert();
        assertFalse(sdk.isPinExempt(app));

        LocalDataManager.save("savePinSafe", remembered(0, 1));
        assertTrue(sdk.isPinExempt(app));
        assertTrue(sdk.clearPin(app));
        assertFalse(sdk.isPinExempt(app));

        // saved 25 hours ago for one day: expired and removed
        LocalDataManager.save("savePinSafe", remembered(25, 1));
        assertFalse(sdk.isPinExempt(app));
        assertEquals("", LocalDataManager.getString("savePinSafe"));
        // the same age inside a 7-day exemption
        LocalDataManager.save("savePinSafe", remembered(25, 7));
        assertTrue(ElectronicSignatureUtil.isKeepPin(app));
    }

    private String remembered(int hoursAgo, int days) {
        PinRememberBean bean = new PinRememberBean();
        bean.setKeepDay(days);
        bean.setPinSafe(android.util.Base64.encodeToString("123456".getBytes(), android.util.Base64.DEFAULT));
        bean.setSaveTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L)));
        return bean.getGson();
    }

    @Test
    public void fingerSignStateTurnsOffThroughTheSignetComponent() throws Exception {
        storeCert();
        LocalDataManager.save("fingerSignOn", true);
        assertEquals(FingerSignState.on, sdk.getFingerSignState(app));

        sdk.alterFingerSignState(app, FingerSignState.on, results::add);
        assertEquals("1011", status(0));

        sdk.alterFingerSignState(app, FingerSignState.off, results::add);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SignetCoreApiActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(SignetCoreApiActivity.class, started).create();
        ShadowLooper.idleMainLooper();
        assertEquals("0x00000000", status(1));
        assertEquals(FingerSignState.off, sdk.getFingerSignState(app));

        sdk.alterFingerSignState(app, FingerSignState.off, results::add);
        assertEquals("1012", status(2));
    }

    @Test
    public void qrCodeNotSignedByTheCaIsRefused() throws Exception {
        storeCert();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json = "{\"uuid\":\"u1\",\"data\":\"sign-job-1\"}";
        String qr = "BJCA:b:" + java.util.Base64.getEncoder().encodeToString(json.getBytes("UTF-8")) + ":"
                + java.util.Base64.getEncoder().encodeToString("not a signature".getBytes());
        sdk.qrDispose(activity, "client", qr, results::add);
        assertEquals("2002", status(0));
    }

    @Test
    public void parameterChecksAnswerTheirErrors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.certDown(activity, "", "13800138000", results::add);
        assertEquals("1003", status(0));

        final boolean[] failed = {false};
        ElectronicSignatureUtil.requesCertDown(activity, "1380013800", new ElectronicSignatureUtil.ActionListener() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        List<String> tooMany = new ArrayList<>();
        for (int i = 0; i <= 100; i++) {
            tooMany.add("id" + i);
        }
        sdk.sign(activity, "client", tooMany, results::add);
        assertEquals("1006", status(1));
    }
}

package cn.org.bjca.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.sdk.core.manage.LocalDataManager;

import com.bririzo.sign.utils.ElectronicSignatureUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.ResUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CertJobsTest {
    private CaFixture f;
    private final SDKManager sdk = new SDKManager();

    @Before
    public void setUp() throws Exception {
        f = new CaFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    @Test
    public void certDownWithPinBindsAnIssuedCertificateCarryingTheOpenId() throws Exception {
        f.downloadCert();
        assertEquals("success", f.results.get(0));
        assertTrue(ElectronicSignatureUtil.isExistsCert(f.app));
        assertEquals(CaServer.openId(f.userId), sdk.getOpenId(f.app));
        assertEquals(f.userId, LocalDataManager.getString("userId"));
        // prefs that lost the user id: it is read back from the certificate's openId
        LocalDataManager.remove("userId");
        assertTrue(sdk.existsCert(f.app));
        assertEquals(f.userId, LocalDataManager.getString("userId"));
        String cert = f.server.doctors.get(f.userId).cert;
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(android.util.Base64.decode(cert, 0)));
        x509.verify(f.server.caCertificate().getPublicKey());
    }

    @Test
    public void showCertActivityShowsTheCertificateFields() throws Exception {
        f.downloadCert();
        ElectronicSignatureUtil.showCertActivity(f.activity);
        final Intent[] started = new Intent[1];
        CaFixture.await(() -> (started[0] = shadowOf(f.app).getNextStartedActivity()) != null);
        CertActivity screen = Robolectric.buildActivity(CertActivity.class, started[0]).setup().get();
        assertTrue(text(screen, "mo_ywx_module_id_tv_name").endsWith("张医生"));
        assertTrue(text(screen, "mo_ywx_module_id_tv_unit").endsWith("互联网医院"));
        String end = new SimpleDateFormat("yyyy-MM-dd").format(f.server.doctors.get(f.userId).x509.getNotAfter());
        assertTrue(text(screen, "mo_ywx_module_id_tv_time_end").endsWith(end));
    }

    private static String text(CertActivity screen, String id) {
        return ((TextView) screen.findViewById(ResUtil.getId(screen, id))).getText().toString();
    }

    @Test
    public void getUserInfoAnswersPhoneEndDateAndDeviceFit() throws Exception {
        f.downloadCert();
        sdk.getUserInfo(f.app, CaFixture.CLIENT_ID, f.results::add);
        CaFixture.await(() -> f.results.size() == 2);
        JsonObject info = f.json(1);
        assertEquals("0", info.get("status").getAsString());
        assertEquals(CaFixture.PHONE, info.get("phoneNum").getAsString());
        assertTrue(info.get("deviceFit").getAsBoolean());
    }

    @Test
    public void certUpdateOnlyInsideItsWindowAndThenANewCertificate() throws Exception {
        f.downloadCert();
        sdk.certUpdate(f.activity, CaFixture.CLIENT_ID, f.results::add);
        CaFixture.await(() -> f.results.size() == 2);
        assertEquals("1007", f.json(1).get("status").getAsString());

        // the server widens the update window beyond the certificate's end
        f.server.certUpdateTipDay = 400;
        String old = f.server.doctors.get(f.userId).cert;
        sdk.certUpdate(f.activity, CaFixture.CLIENT_ID, f.results::add);
        f.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        CaFixture.await(() -> f.results.size() == 3);
        assertEquals("0", f.json(2).get("status").getAsString());
        assertNotEquals(old, f.server.doctors.get(f.userId).cert);
        assertEquals(f.server.doctors.get(f.userId).cert, SignetManager.getCert(f.app));
        assertEquals(CaFixture.PHONE, LocalDataManager.getString("phoneNum"));
    }

    @Test
    public void resetPinMakesTheNewPinTheSigningPin() throws Exception {
        f.downloadCert();
        String old = f.server.doctors.get(f.userId).cert;
        ElectronicSignatureUtil.requestCertResetPin(f.activity);
        f.signetScreen();
        CaFixture.typePin("975310");
        CaFixture.await(() -> !old.equals(f.server.doctors.get(f.userId).cert));
        CaFixture.settle();
        assertFalse(f.sign("975310", "rx-after-reset").contains("fail"));
        assertNotNull(f.server.signatureOf(CaFixture.CLIENT_ID, "rx-after-reset"));
    }

    @Test
    public void anUnregisteredOrMalformedRequestIsRefused() throws Exception {
        ElectronicSignatureUtil.requesCertDown(f.activity, "13900139000", f.listener());
        CaFixture.await(() -> f.results.size() == 1);
        assertEquals("fail", f.results.get(0));
        assertEquals("该手机号未在医院登记", ShadowToast.getTextOfLatestToast());
        assertFalse(ElectronicSignatureUtil.isExistsCert(f.app));

        // refused by the SDK before the server: a malformed phone, no clientId, more than 100 ids
        ElectronicSignatureUtil.requesCertDown(f.activity, "1380013800", f.listener());
        assertEquals("fail", f.results.get(1));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        sdk.certDown(f.activity, "", CaFixture.PHONE, f.results::add);
        assertEquals("1003", f.json(2).get("status").getAsString());
        List<String> tooMany = new ArrayList<>();
        for (int i = 0; i <= 100; i++) {
            tooMany.add("rx" + i);
        }
        sdk.sign(f.activity, CaFixture.CLIENT_ID, tooMany, f.results::add);
        assertEquals("1006", f.json(3).get("status").getAsString());
    }

    @Test
    public void aCertificateBoundToAnotherPhoneDoesNotFitAndDoesNotSign() throws Exception {
        f.downloadCert();
        f.server.doctors.get(f.userId).deviceId = "another-phone";
        sdk.getUserInfo(f.app, CaFixture.CLIENT_ID, f.results::add);
        CaFixture.await(() -> f.results.size() == 2);
        assertFalse(f.json(1).get("deviceFit").getAsBoolean());

        f.server.addSignData(CaFixture.CLIENT_ID, "rx9", "处方 rx9".getBytes("UTF-8"));
        sdk.sign(f.activity, CaFixture.CLIENT_ID, java.util.Collections.singletonList("rx9"), f.results::add);
        CaFixture.await(() -> f.results.size() == 3);
        assertEquals("3004", f.json(2).get("status").getAsString());
        assertNull(f.server.signatureOf(CaFixture.CLIENT_ID, "rx9"));
    }
}

package cn.org.bjca.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.sdk.core.manage.LocalDataManager;

import com.bririzo.sign.utils.ElectronicSignatureUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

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
}

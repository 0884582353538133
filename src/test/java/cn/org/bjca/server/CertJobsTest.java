package cn.org.bjca.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.sdk.core.manage.LocalDataManager;

import com.bririzo.sign.utils.ElectronicSignatureUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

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
}

package cn.org.bjca.wsecx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

/**
 * 密钥对、P10、证书导入导出、签名验签（算法 1 RSA-1024，3 RSA-2048，2 SM2）。
 */
@RunWith(RobolectricTestRunner.class)
public class KeyPairCertTest {

    private static final byte[] DATA = "处方 No.1 张三".getBytes();

    @Test
    public void rsa1024WithSha1() throws Exception {
        checkRsa(1, 1, "SHA1withRSA");
    }

    @Test
    public void rsa2048WithSha256() throws Exception {
        checkRsa(3, 2, "SHA256withRSA");
    }

    @Test
    public void sm2WithSm3() throws Exception {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        assertEquals(1, engine.loadWSecXCertContainerInterface().generateKeyPair("sm2doc", 2));
        String p10 = engine.loadWSecXCertContainerInterface().genP10CertRequest("sm2doc", "CN=Doctor,O=BJCA", 2);
        CertificationRequest req = CertificationRequest.getInstance(ASN1Object.fromByteArray(Base64.decode(p10)));
        byte[] pub = req.getCertificationRequestInfo().getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        assertEquals(65, pub.length);
        assertTrue(EngineFixture.sm2P10Verifies(p10));

        String cert = importAndExport(engine, EngineFixture.issue(p10, null));
        WSecXAppInterface app = engine.loadWSecXAppInterface();
        assertEquals("SM2-256", app.getCertInfo(cert, 21));
        byte[] sig = Base64.decode(app.signData(DATA, 2, false));
        assertTrue(app.verifySignedData(cert, DATA, sig, false));
        assertFalse(app.verifySignedData(cert, "处方 No.2".getBytes(), sig, false));
        sig[sig.length - 1] ^= 1;
        assertFalse(app.verifySignedData(cert, DATA, sig, false));
    }

    @Test
    public void deletingAContainerKeepsTheOneWhoseNameStartsTheSame() throws Exception {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        assertEquals(1, engine.loadWSecXCertContainerInterface().generateKeyPair("doc", 2));
        assertEquals(1, engine.loadWSecXCertContainerInterface().generateKeyPair("doctor1", 2));
        engine.loadWSecXDevicePinInterface().deleteContainer("doc");
        assertEquals("[doctor1]", engine.getContainerList().toString());
    }

    private void checkRsa(int alg, int hash, String jdkAlg) throws Exception {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        assertEquals(1, engine.loadWSecXCertContainerInterface().generateKeyPair("rsadoc", alg));
        String p10 = engine.loadWSecXCertContainerInterface().genP10CertRequest("rsadoc", "CN=Doctor,O=BJCA", alg);
        CertificationRequest req = CertificationRequest.getInstance(ASN1Object.fromByteArray(Base64.decode(p10)));
        assertTrue(EngineFixture.rsaP10Verifies(p10));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(req.getCertificationRequestInfo().getSubjectPublicKeyInfo().getDEREncoded()));

        String cert = importAndExport(engine, EngineFixture.issue(p10, null));
        WSecXAppInterface app = engine.loadWSecXAppInterface();
        assertEquals(alg == 1 ? "RSA-1024" : "RSA-2048", app.getCertInfo(cert, 21));
        byte[] sig = Base64.decode(app.signData(DATA, 2, hash, false));
        Signature jdk = Signature.getInstance(jdkAlg);
        jdk.initVerify(key);
        jdk.update(DATA);
        assertTrue(jdk.verify(sig));
        assertTrue(app.verifySignedData(cert, DATA, sig, hash, false));
        sig[5] ^= 1;
        assertFalse(app.verifySignedData(cert, DATA, sig, hash, false));
    }

    private String importAndExport(IWSecurityEngine engine, byte[] cert) {
        assertEquals(1, engine.loadWSecXCertContainerInterface().importCertificate(cert, 2));
        String exported = engine.loadWSecXAppInterface().getCert(null, 2);
        assertEquals(Base64.encode(cert), exported);
        return exported;
    }
}

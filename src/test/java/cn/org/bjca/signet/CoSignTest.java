package cn.org.bjca.signet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.sdk.SdkStatics;
import cn.org.bjca.signet.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.utils.CalculateUtil;
import cn.org.bjca.signet.component.core.utils.CertUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;
import cn.org.bjca.wsecx.EngineFixture;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignSM3WITHSM2;
import cn.org.bjca.wsecx.soft.cipher.sm2.SM2Curve;
import cn.org.bjca.wsecx.soft.core.SM2Engine;

import com.google.gson.JsonParser;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoSignTest {
    private static final String MSSP_ID = "MSSP_0000000002";
    private Application app;
    private CoreDataBaseDao dao;

    @Before
    public void setUp() throws Exception {
        SdkStatics.reset();
        app = RuntimeEnvironment.getApplication();
        dao = CoreDataBaseDao.getDaoInstance(app);
        dao.insertMsspID(MSSP_ID);
    }

    @Test
    public void userInfoIsStoredEncryptedAndReadBack() throws Exception {
        dao.updateInfo(MSSP_ID, "_USER_NAME", "张医生");
        assertEquals("张医生", dao.getInfo(MSSP_ID, "_USER_NAME"));
        Cursor cursor = dao.getReadableDatabase().rawQuery("SELECT _USER_NAME FROM userinfos", null);
        cursor.moveToFirst();
        String raw = cursor.getString(0);
        cursor.close();
        assertFalse(raw.contains("张医生"));
        assertEquals("张医生", CalculateUtil.signetDecrypt(app, raw));
        assertEquals("", dao.getInfo("NO_SUCH_USER", "_USER_NAME"));
    }

    /** 本地软证书（ReqOfflineCertRunnable，SM2 策略）：P10 由 wsecx 的 SM2 签名，其私钥存于用户表 */
    @Test
    public void offlineSm2RequestIsSignedByTheKeyItStores() throws Exception {
        String p10 = CertUtil.genSM2P10(app, "C=CN;CN=张医生;UID=" + MSSP_ID, 256, MSSP_ID, "_SM2_OFFLINE_SIGN_RANDOM", "135790");
        assertTrue(EngineFixture.sm2P10Verifies(p10));
        CertificationRequestInfo info = CertificationRequest.getInstance(ASN1Object.fromByteArray(StringUtil.base64Decode(p10)))
                .getCertificationRequestInfo();
        assertEquals(MSSP_ID, info.getSubject().getValues(X509Name.UID).get(0));
        BigInteger d = new BigInteger(1, StringUtil.base64Decode(dao.getInfo(MSSP_ID, "_SM2_OFFLINE_SIGN_RANDOM")));
        assertEquals(new SM2Curve().decodePoint(info.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()),
                SM2Engine.getECDomainParameters().getG().multiply(d));

        // 离线签名（OfflineSignRunnable）用存下的这把 SM2 私钥
        byte[] sig = StringUtil.base64Decode(CertUtil.genOfflineSign(app, "处方", "SM3withSM2", "SIGN", "135790", MSSP_ID, "_SM2_OFFLINE_SIGN_RANDOM"));
        assertTrue(new WSexSignSM3WITHSM2().verify("处方".getBytes("utf-8"), sig,
                SM2Engine.getECDomainParameters().getG().multiply(d).getEncoded(), false));
    }

    @Test
    public void clientAndServerHalvesGiveASignatureThatVerifiesUnderTheWholeKey() throws Exception {
        String otp = "access-token", pin = "135790";
        CertPolicy policy = JsonUtil.json2Object("{\"id\":\"p1\",\"algoPolicy\":\"RSA\",\"signType\":\"SIGN\","
                + "\"usePINPolicy\":\"USE_PIN\",\"certGenType\":\"COORDINATION\"}", CertPolicy.class);
        Map<String, String> certParams = new HashMap<>();
        CalculateUtil.genParamsWithPolicy(app, otp, pin, MSSP_ID, certParams, policy);

        // server: recover the client's key material and split the private exponent
        String paramJson = new String(StringUtil.base64Decode(certParams.get("p1")), "UTF-8");
        byte[] encPin = StringUtil.base64Decode(new JsonParser().parse(paramJson).getAsJsonObject().get("encPin").getAsString());
        byte[] clientSecret = SymKeyUtil.encryptByOTP(otp.getBytes(), encPin);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) keyPair.getPrivate();
        BigInteger phi = key.getPrimeP().subtract(BigInteger.ONE).multiply(key.getPrimeQ().subtract(BigInteger.ONE));
        BigInteger d1 = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(clientSecret));
        BigInteger d2 = key.getPrivateExponent().subtract(d1).mod(phi);
        X509Certificate cert = selfSigned(keyPair);
        dao.updateInfo(MSSP_ID, "_RSA_SIGN_CERT", StringUtil.base64Encode(cert.getEncoded()));

        // client half
        byte[] data = "处方 No.1".getBytes("UTF-8");
        SignDataInfos info = JsonUtil.json2Object("{\"businessId\":\"b1\",\"data\":\""
                + StringUtil.base64Encode(data) + "\"}", SignDataInfos.class);
        List<SignDataInfos> signed = CalculateUtil.signDataFinish(app, Collections.singletonList(info),
                "SHA256withRSA", "SIGN", "CLEAR_DATA", MSSP_ID, pin);
        byte[] clientHalf = StringUtil.base64Decode(signed.get(0).getSignature());

        // server half over the same PKCS#1 block m (m = full signature ^ e)
        Signature full = Signature.getInstance("SHA256withRSA");
        full.initSign(key);
        full.update(data);
        BigInteger n = key.getModulus();
        BigInteger m = new BigInteger(1, full.sign()).modPow(key.getPublicExponent(), n);
        byte[] serverHalf = m.modPow(d2, n).toByteArray();
        byte[] signature = ASymUtil.combileRSASign(clientHalf, serverHalf, cert.getPublicKey().getEncoded());

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert.getPublicKey());
        verifier.update(data);
        assertTrue(verifier.verify(signature));

        // a wrong PIN gives a client half that does not complete the signature
        List<SignDataInfos> wrong = CalculateUtil.signDataFinish(app, Collections.singletonList(info),
                "SHA256withRSA", "SIGN", "CLEAR_DATA", MSSP_ID, "000000");
        verifier.initVerify(cert.getPublicKey());
        verifier.update(data);
        assertFalse(verifier.verify(ASymUtil.combileRSASign(StringUtil.base64Decode(wrong.get(0).getSignature()),
                serverHalf, cert.getPublicKey().getEncoded())));
    }

    @Test
    public void certificateRequestIsCompletedFromTheServersHalfAndThePin() throws Exception {
        String pin = "112233";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) keyPair.getPrivate();
        BigInteger n = key.getModulus();
        BigInteger phi = key.getPrimeP().subtract(BigInteger.ONE).multiply(key.getPrimeQ().subtract(BigInteger.ONE));

        // server: request info over its public key, signed with d - share(pin)
        byte[] tbs = new CertificationRequestInfo(new X509Name("CN=doctor"), new SubjectPublicKeyInfo(
                (ASN1Sequence) ASN1Object.fromByteArray(keyPair.getPublic().getEncoded())), null).getEncoded("DER");
        Signature full = Signature.getInstance("SHA1withRSA");
        full.initSign(key);
        full.update(tbs);
        BigInteger m = new BigInteger(1, full.sign()).modPow(key.getPublicExponent(), n);
        BigInteger d2 = key.getPrivateExponent()
                .subtract(new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(pin.getBytes()))).mod(phi);
        Map<String, String> userActiveResult = new HashMap<>();
        userActiveResult.put("p1", "{\"rsaSignAlg\":\"SHA1withRSA\",\"rsaTBSCertReq\":\"" + StringUtil.base64Encode(tbs)
                + "\",\"rsaServerSign\":\"" + StringUtil.base64Encode(m.modPow(d2, n).toByteArray())
                + "\",\"rsaPubKey\":\"" + StringUtil.base64Encode(keyPair.getPublic().getEncoded()) + "\"}");
        CertPolicy policy = JsonUtil.json2Object("{\"id\":\"p1\",\"algoPolicy\":\"RSA\",\"signType\":\"SIGN\","
                + "\"usePINPolicy\":\"USE_PIN\",\"certGenType\":\"COORDINATION\"}", CertPolicy.class);
        Map<String, String> p10Map = new HashMap<>();
        CalculateUtil.genP10withPolicy(app, MSSP_ID, pin, userActiveResult, policy, p10Map);

        ASN1Sequence p10 = (ASN1Sequence) ASN1Object.fromByteArray(StringUtil.base64Decode(p10Map.get("p1")));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keyPair.getPublic());
        verifier.update(p10.getObjectAt(0).getDERObject().getEncoded("DER"));
        assertTrue(verifier.verify(((DERBitString) p10.getObjectAt(2)).getBytes()));
        assertArrayEquals(tbs, p10.getObjectAt(0).getDERObject().getEncoded("DER"));
    }

    private static X509Certificate selfSigned(KeyPair keyPair) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        X509Name name = new X509Name("CN=doctor");
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(name);
        generator.setSubjectDN(name);
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        generator.setPublicKey(keyPair.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(keyPair.getPrivate());
    }
}

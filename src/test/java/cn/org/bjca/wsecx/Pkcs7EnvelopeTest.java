package cn.org.bjca.wsecx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.soft.cipher.sm2.SM2Curve;
import cn.org.bjca.wsecx.soft.core.SM2Engine;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * PKCS#7 签名与验证、数字信封（接收者用容器私钥拆开）。
 */
@RunWith(RobolectricTestRunner.class)
public class Pkcs7EnvelopeTest {

    private static final byte[] DATA = "处方 No.7：阿莫西林 0.25g".getBytes();

    @Test
    public void rsaPkcs7AndEnvelope() throws Exception {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        String cert = EngineFixture.withCert(engine, "rsadoc", 1, null);
        WSecXAppInterface app = engine.loadWSecXAppInterface();

        String p7 = app.signSignedDataPkcs7(DATA, false, true);
        assertTrue(app.verifySignedDataPkcs7(p7, DATA, false));
        assertFalse(app.verifySignedDataPkcs7(p7, "处方 No.8".getBytes(), false));

        assertArrayEquals(DATA, openEnvelope(app, app.encodeP7EnvelopedData(DATA, cert), 1));
    }

    @Test
    public void sm2Pkcs7OfExistingSignatureAndEnvelope() throws Exception {
        IWSecurityEngine engine = EngineFixture.loggedIn();
        String cert = EngineFixture.withCert(engine, "sm2doc", 2, null);
        WSecXAppInterface app = engine.loadWSecXAppInterface();

        assertTrue(app.verifySignedDataPkcs7(app.signSignedDataPkcs7(DATA, false, true), DATA, false));
        // a signature made before is wrapped as PKCS#7 (isSigned)
        byte[] sig = Base64.decode(app.signData(DATA, 2, false));
        String p7 = app.signSignedDataPkcs7(sig, cert, 3);
        assertTrue(app.verifySignedDataPkcs7(p7, DATA, false));
        assertFalse(app.verifySignedDataPkcs7(p7, "处方 No.8".getBytes(), false));

        assertArrayEquals(DATA, openEnvelope(app, app.encodeP7EnvelopedData(DATA, cert), 2));
        // a ciphertext changed on the way is refused, not opened as other data
        byte[] c = app.pubKeyEncrypt(cert, DATA);
        c[c.length - 1] ^= 1;
        assertNull(app.priKeyDecrypt(c, 2));

        // SM2Engine 经标准的 init(forSign, 密钥) 取得密钥与摘要：公钥加密，私钥签名，公钥验签
        ECDomainParameters dom = SM2Engine.getECDomainParameters();
        BigInteger d = new BigInteger(250, new SecureRandom());
        ECPublicKeyParameters pub = new ECPublicKeyParameters(dom.getG().multiply(d), dom);
        SM2Engine sm2 = new SM2Engine();
        sm2.init(true, pub);
        assertArrayEquals(DATA, new SM2Curve().decrypt(d.toByteArray(), sm2.processBlock(DATA, 0, DATA.length)));
        sm2.init(true, new ECPrivateKeyParameters(d, dom));
        byte[] signed = sm2.processBlock(DATA, 0, DATA.length);
        sm2.init(false, pub);
        sm2.setformalValue(DATA);
        assertArrayEquals("verify_successful".getBytes(), sm2.processBlock(signed, 0, signed.length));
    }

    /** 用容器私钥解出会话密钥，再解密内容 */
    private static byte[] openEnvelope(WSecXAppInterface app, String envB64, int symm) throws Exception {
        ContentInfo ci = ContentInfo.getInstance(ASN1Object.fromByteArray(Base64.decode(envB64)));
        EnvelopedData env = EnvelopedData.getInstance(ci.getContent());
        KeyTransRecipientInfo ktri = KeyTransRecipientInfo.getInstance(
                RecipientInfo.getInstance(env.getRecipientInfos().getObjectAt(0)).getInfo());
        byte[] key = app.priKeyDecrypt(ktri.getEncryptedKey().getOctets(), 2);
        EncryptedContentInfo eci = env.getEncryptedContentInfo();
        byte[] iv = ASN1OctetString.getInstance(eci.getContentEncryptionAlgorithm().getParameters()).getOctets();
        return Base64.decode(app.symmDecryptData(eci.getEncryptedContent().getOctets(), key, symm, 1, iv));
    }
}

package cn.org.bjca.wsecx;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x509.X509ExtensionsGenerator;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import org.robolectric.RuntimeEnvironment;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.core.crypto.digests.SM3Digest;
import cn.org.bjca.wsecx.soft.cipher.sm2.SM2Curve;
import cn.org.bjca.wsecx.soft.core.SM2Engine;

/**
 * 测试用：按 WSecurityEnginePackage.init 建立引擎、初始化设备并登录；一个 RSA CA 为请求中的公钥签发证书。
 */
public class EngineFixture {

    public static final String PIN = "12345678";
    private static KeyPair ca;

    public static IWSecurityEngine loggedIn() {
        WSecurityEnginePackage.init(RuntimeEnvironment.getApplication());
        IWSecurityEngine engine = WSecurityEnginePackage.getConstainer();
        engine.loadWSecXDevicePinInterface().initDevice(null, null, PIN, 9);
        if (engine.login(PIN) != 0) {
            throw new IllegalStateException("login");
        }
        return engine;
    }

    /** RSA P10（Base64）的 SHA1withRSA 签名是否由其中的公钥验证通过 */
    public static boolean rsaP10Verifies(String p10B64) throws Exception {
        CertificationRequest req = CertificationRequest.getInstance(ASN1Object.fromByteArray(Base64.decode(p10B64)));
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(req.getCertificationRequestInfo().getSubjectPublicKeyInfo().getDEREncoded())));
        s.update(req.getCertificationRequestInfo().getDEREncoded());
        return s.verify(req.getSignature().getBytes());
    }

    /** SM2 P10（Base64）的签名是否由其中的公钥验证通过：由树中另一份 SM2 代码（SM2Engine，自己的 Z 值）验证 */
    public static boolean sm2P10Verifies(String p10B64) throws Exception {
        CertificationRequest req = CertificationRequest.getInstance(ASN1Object.fromByteArray(Base64.decode(p10B64)));
        SM2Engine verifier = new SM2Engine();
        verifier.init(false, false, null, new ECPublicKeyParameters(new SM2Curve().decodePoint(req.getCertificationRequestInfo()
                .getSubjectPublicKeyInfo().getPublicKeyData().getBytes()), SM2Engine.getECDomainParameters()), new SM3Digest());
        verifier.setformalValue(req.getCertificationRequestInfo().getDEREncoded());
        byte[] sig = req.getSignature().getBytes();
        return "verify_successful".equals(new String(verifier.processBlock(sig, 0, sig.length)));
    }

    /** 在容器 name 中产生 alg 密钥对、签发并导入证书，返回证书 Base64 */
    public static String withCert(IWSecurityEngine engine, String name, int alg, String openId) throws Exception {
        engine.loadWSecXCertContainerInterface().generateKeyPair(name, alg);
        String p10 = engine.loadWSecXCertContainerInterface().genP10CertRequest(name, "CN=Doctor,O=BJCA", alg);
        byte[] cert = issue(p10, openId);
        engine.loadWSecXCertContainerInterface().importCertificate(cert, 2);
        return Base64.encode(cert);
    }

    /** 为 P10（Base64）中的公钥签发证书，可带 openId 扩展（2.16.840.1.113732.2） */
    public static byte[] issue(String p10B64, String openId) throws Exception {
        CertificationRequest req = CertificationRequest.getInstance(ASN1Object.fromByteArray(Base64.decode(p10B64)));
        return issue(req.getCertificationRequestInfo().getSubjectPublicKeyInfo(), openId);
    }

    public static byte[] issue(SubjectPublicKeyInfo key, String openId) throws Exception {
        if (ca == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            ca = g.generateKeyPair();
        }
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(new DERObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE);
        V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
        tbsGen.setSerialNumber(new DERInteger(BigInteger.valueOf(System.nanoTime())));
        tbsGen.setIssuer(new X509Name("CN=Test CA,O=BJCA"));
        tbsGen.setSubject(new X509Name("CN=Doctor,O=BJCA"));
        tbsGen.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
        tbsGen.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
        tbsGen.setSubjectPublicKeyInfo(key);
        tbsGen.setSignature(sigAlg);
        if (openId != null) {
            X509ExtensionsGenerator ext = new X509ExtensionsGenerator();
            ext.addExtension(new DERObjectIdentifier("2.16.840.1.113732.2"), false, new DERUTF8String(openId));
            tbsGen.setExtensions(ext.generate());
        }
        TBSCertificateStructure tbs = tbsGen.generateTBSCertificate();
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(ca.getPrivate());
        s.update(tbs.getDEREncoded());
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(sigAlg);
        v.add(new DERBitString(s.sign()));
        return new DERSequence(v).getDEREncoded();
    }
}

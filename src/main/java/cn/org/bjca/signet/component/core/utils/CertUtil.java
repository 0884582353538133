package cn.org.bjca.signet.component.core.utils;

import android.content.Context;

import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jce.PKCS10CertificationRequest;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Hashtable;

import cn.org.bjca.wsecx.soft.build.WSexAsymmAlgSM2;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignSM3WITHSM2;
import cn.org.bjca.wsecx.soft.core.SM2Engine;

/**
 * 离线（本地软证书）签名：本地生成 RSA / SM2 密钥与 P10，私钥加密存库；RSA 按 PKCS#1 v1.5 签名与验签编码，SM2 按 SM3withSM2 签名
 */
public class CertUtil {

    public static String genRSAP10(Context context, String dn, int keyLength, String msspId, String keyName,
                                   String pin) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keyLength);
        KeyPair keyPair = generator.generateKeyPair();
        PKCS10CertificationRequest request = new PKCS10CertificationRequest("SHA256withRSA",
                new X509Name(dn.replace(';', ',')), keyPair.getPublic(), null, keyPair.getPrivate());
        CoreDataBaseDao.getDaoInstance(context).updateInfo(msspId, keyName,
                StringUtil.base64Encode(keyPair.getPrivate().getEncoded()));
        return StringUtil.base64Encode(request.getEncoded());
    }

    /** SM2 密钥与 P10（SM3withSM2）由 wsecx 的 SM2 生成与签名 */
    public static String genSM2P10(Context context, String dn, int keyLength, String msspId, String keyName,
                                   String pin) throws Exception {
        Hashtable<String, byte[]> keyPair = new WSexAsymmAlgSM2().generateKeyPair();
        CertificationRequestInfo info = new CertificationRequestInfo(new X509Name(dn.replace(';', ',')),
                new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                        new DERObjectIdentifier("1.2.156.10197.1.301")), keyPair.get("PUBLICKEY")), new DERSet());
        byte[] signature = new WSexSignSM3WITHSM2().sign(info.getDEREncoded(), keyPair.get("PRIVATEKEY"),
                keyPair.get("PUBLICKEY"), false);
        CertificationRequest request = new CertificationRequest(info,
                new AlgorithmIdentifier(new DERObjectIdentifier("1.2.156.10197.1.501")), new DERBitString(signature));
        CoreDataBaseDao.getDaoInstance(context).updateInfo(msspId, keyName,
                StringUtil.base64Encode(keyPair.get("PRIVATEKEY")));
        return StringUtil.base64Encode(request.getEncoded());
    }

    public static String genOfflineSign(Context context, String text, String signPolicy, String signType,
                                        String pin, String msspId, String keyName) throws Exception {
        String key = CoreDataBaseDao.getDaoInstance(context).getInfo(msspId, keyName);
        if (StringUtil.isEmpty(key)) {
            throw new SignetApiException("0x14300001", "本地无密钥");
        }
        if (signPolicy.contains("SM2")) {
            // genSM2P10 存的是 SM2 私钥 d，公钥 dG 由它算出
            byte[] secret = StringUtil.base64Decode(key);
            byte[] publicKey = SM2Engine.getECDomainParameters().getG().multiply(new BigInteger(1, secret)).getEncoded();
            return StringUtil.base64Encode(new WSexSignSM3WITHSM2().sign(text.getBytes("utf-8"), secret, publicKey, false));
        }
        PrivateKey privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(StringUtil.base64Decode(key)));
        Signature signature = Signature.getInstance(signPolicy);
        signature.initSign(privateKey);
        signature.update(text.getBytes("utf-8"));
        return StringUtil.base64Encode(signature.sign());
    }

    /** DigestInfo ::= SEQUENCE { AlgorithmIdentifier, OCTET STRING hash } */
    public static byte[] packDigestInfo(String hashAlg, byte[] hash) throws Exception {
        AlgorithmIdentifier alg = hashAlg.equalsIgnoreCase("SHA1")
                ? new AlgorithmIdentifier(X509ObjectIdentifiers.id_SHA1, DERNull.INSTANCE)
                : new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
        return new DigestInfo(alg, hash).getEncoded("DER");
    }

    /** EMSA-PKCS1-v1_5：00 01 FF..FF 00 || data，长度为模长 */
    public static byte[] pkcs1EncodingForSign(byte[] data, int modulusBits) {
        int k = (modulusBits + 7) / 8;
        byte[] em = new byte[k];
        em[1] = 0x01;
        for (int i = 2; i < k - data.length - 1; i++) {
            em[i] = (byte) 0xFF;
        }
        System.arraycopy(data, 0, em, k - data.length, data.length);
        return em;
    }
}

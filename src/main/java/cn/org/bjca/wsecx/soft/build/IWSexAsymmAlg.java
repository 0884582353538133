package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.x509.X509CertificateStructure;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.bean.CertKey;

import java.util.Hashtable;

/**
 * 非对称算法（RSA-1024、RSA-2048、SM2）。
 */
public interface IWSexAsymmAlg {

    /** 产生密钥对："PUBLICKEY"、"PRIVATEKEY" */
    Hashtable<String, byte[]> generateKeyPair();

    Hashtable<String, byte[]> generateKeyPairJNI();

    byte[] encrypt(byte[] data, byte[] cert) throws WSecurityEngineException;

    byte[] decrypt(byte[] data, byte[] priKey) throws WSecurityEngineException;

    void initParam(int alg, int keyLen);

    CertKey parseP12(String container, int type, byte[] p12, int keyType, byte[] password) throws WSecurityEngineException;

    byte[] getPubKeyByCert(byte[] cert);

    /** "RSA-1024"、"RSA-2048"、"SM2-256" */
    String getKeyAlg(byte[] cert);

    X509CertificateStructure getCert(byte[] cert);
}

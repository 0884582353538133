package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

/**
 * 算法构造器。
 */
public interface IWSexAlgBuilder {

    /** 1 RSA-1024，2 SM2，3 RSA-2048 */
    IWSexAsymmAlg buildAsymm(int algType) throws WSecurityEngineException;

    /** 按证书（Base64）选择算法 */
    IWSexAsymmAlg buildAsymm(String cert) throws WSecurityEngineException;

    IWSexAsymmAlg buildAsymm(byte[] cert) throws WSecurityEngineException;

    /** 1 3DES，2 SM4 */
    IWSexSymAlg buildSymm(int algType) throws WSecurityEngineException;

    /** 1 SHA1，2 SHA256 */
    IWSexDigestAlg buildDigest(int algType);

    byte[] genRandomNum(int len) throws WSecurityEngineException;

    boolean isCertSupported(byte[] cert);

    Object getCertInfo(byte[] cert, byte flag) throws WSecurityEngineException;

    byte[] getExtCertInfo(byte[] cert, String oid) throws WSecurityEngineException;
}

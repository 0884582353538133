package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

/**
 * 签名算法构造器。hashAlg：1 SHA1，2 SHA256，3 SM3；SM2 密钥总是 SM3withSM2。
 */
public interface IWSexSignBuilder {

    /** certType：1 RSA-1024，2 SM2，3 RSA-2048 */
    IWSexSign buildSign(int certType, int hashAlg) throws WSecurityEngineException;

    /** keyAlg："RSA-1024"、"RSA-2048"、"SM2-256" */
    IWSexSign buildSign(String keyAlg, int hashAlg) throws WSecurityEngineException;
}

package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

/**
 * 签名算法（SHA1withRSA、SHA256withRSA、SM3withSM2）。
 */
public interface IWSexSign {

    byte[] sign(byte[] data, byte[] priKey, byte[] pubKeyOrCert, boolean detached) throws WSecurityEngineException;

    boolean verify(byte[] data, byte[] signature, byte[] pubKeyOrCert, boolean detached) throws WSecurityEngineException;

    byte[] derHash(byte[] data, byte[] pubKeyOrCert);
}

package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

/**
 * 对称算法（1 3DES，2 SM4）。
 */
public interface IWSexSymAlg {

    byte[] encrypt(byte[] src, byte[] key, int alg, int mode, byte[] iv) throws WSecurityEngineException;

    byte[] decrypt(byte[] src, byte[] key, int alg, int mode, byte[] iv) throws WSecurityEngineException;

    byte[] encrypt(byte[] src, String password, int alg, int mode, byte[] iv) throws WSecurityEngineException;

    byte[] decrypt(byte[] src, String password, int alg, int mode, byte[] iv) throws WSecurityEngineException;

    ParamSym initParam(int alg, int keyLen);

    byte[] generateKey(char[] password);
}

package cn.org.bjca.wsecx.interfaces;

import android.content.Context;

import java.util.Vector;

/**
 * 介质（软证书、JNI）统一接口。
 */
public interface BJCAWirelessInterface {

    int setEnv(Context context) throws WSecurityEngineException;

    boolean finalizeEnv();

    int login(String pin);

    boolean logout();

    int initDevice(String soPin, String adminPin, String userPin, int maxCount);

    int modifyUserPin(String oldPin, String newPin) throws WSecurityEngineException;

    int modifyAdminPin(String oldAdminPin, String newAdminPin);

    int unLockDevice(String adminPin, String newPin);

    String getDeviceInfo(int type);

    Vector<String> getContainerList();

    int deleteContainer(String container);

    int generateKeyPair(String containerName, int keyType) throws WSecurityEngineException;

    int importCertificate(String container, int keyType, byte[] cert);

    int importEncryptionKeyPair(String containerName, byte[] encData, byte[] encHmac, byte[] encKey, int keyAlg);

    int importP12(String container, int keyType, byte[] p12, byte[] p12Pwd) throws WSecurityEngineException;

    byte[] exportCertificate(String container, int keyType) throws WSecurityEngineException;

    byte[] exportPubKey(String container, int keyType) throws WSecurityEngineException;

    byte[] symEncrypt(byte[] key, byte[] plain, int keyAlg, int modeAlg, byte[] iv) throws WSecurityEngineException;

    byte[] symDecrypt(byte[] key, byte[] cipher, int keyAlg, int modeAlg, byte[] iv) throws WSecurityEngineException;

    byte[] genRandom(int len) throws WSecurityEngineException;

    byte[] pubKeyEncryption(String container, int keyType, byte[] plain) throws WSecurityEngineException;

    byte[] pubKeyEncryption(byte[] cert, byte[] plain) throws WSecurityEngineException;

    byte[] priKeyDecryption(String container, int keyType, byte[] cipher) throws WSecurityEngineException;

    byte[] signData(String container, int keyType, int hashAlg, byte[] plain, boolean detached) throws WSecurityEngineException;

    boolean verifySignedData(byte[] cert, byte[] plain, byte[] signature, int hashAlg, boolean detached);

    byte[] readFile(String filename);

    int writeFile(String filename, byte[] value);

    int deleteFile(String filename);

    Vector<String> getFileList();
}

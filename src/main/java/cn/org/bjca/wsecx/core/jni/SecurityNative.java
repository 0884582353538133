package cn.org.bjca.wsecx.core.jni;

/**
 * 软证书敏感运算的本地实现（口令校验、私钥加解密、签名）。
 * 其本地库不在本项目中，这里只声明本地方法。
 */
public class SecurityNative {

    private static SecurityNative instance;

    public static synchronized SecurityNative getInstance() {
        if (instance == null) {
            instance = new SecurityNative();
        }
        return instance;
    }

    public native int login(String deviceId, String encodedPin, byte[] pinVerify, int pinVerifyLen);

    public native byte[] priEncrypt(String deviceId, String encodedPin, byte[] data, int dataLen);

    public native byte[] modifyPriEncrypt(String deviceId, String oldPin, String newPin, byte[] priKey, int priKeyLen);

    public native byte[] priKeyDecryption(byte[] priKey, int priKeyLen, byte[] pubKey, int pubKeyLen, byte[] data, int dataLen,
                                          String deviceId, String encodedPin, int certType, int alg);

    public native byte[] signData(byte[] priKey, int priKeyLen, byte[] pubKey, int pubKeyLen, byte[] data, int dataLen,
                                  String deviceId, String encodedPin, int certType, int hash, int hasOriginText);

    public native byte[] encryptPin(String pin, int pinLen, String uuid, int uuidLen);

    public native byte[] decryptPin(String pin, int pinLen, byte[] data, int dataLen);
}

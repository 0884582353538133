package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

/**
 * 应用接口：对称/非对称运算、签名验签、PKCS#7、数字信封、证书信息、电子签章。
 */
public interface WSecXAppInterface {

    String symmEncryptData(byte[] inData, byte[] skey) throws WSecurityEngineException;

    String symmEncryptData(byte[] inData, byte[] skey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException;

    String symmDecryptData(byte[] cipherData, byte[] skey) throws WSecurityEngineException;

    String symmDecryptData(byte[] cipherData, byte[] skey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException;

    byte[] genRandom(int iLen) throws WSecurityEngineException;

    String signData(byte[] inData, int keyType, boolean isAttached) throws WSecurityEngineException;

    String signData(byte[] inData, int containerType, int hash, boolean isAttached) throws WSecurityEngineException;

    boolean verifySignedData(String certB64, byte[] inData, byte[] signData, boolean isAtteched) throws WSecurityEngineException;

    boolean verifySignedData(String certB64, byte[] inData, byte[] signData, int hash_Alg, boolean isAtteched) throws WSecurityEngineException;

    String getCert(String name, int keyType) throws WSecurityEngineException;

    String getPubKey(String name, int keyType) throws WSecurityEngineException;

    byte[] pubKeyEncrypt(String cert, byte[] inData) throws WSecurityEngineException;

    byte[] priKeyDecrypt(byte[] cipherData, int keyType) throws WSecurityEngineException;

    Object getCertInfo(String certB64, int certInfoFlag) throws WSecurityEngineException;

    byte[] getExtCertInfo(String certB64, String extOID) throws WSecurityEngineException;

    byte[] pubKeyEncrypt(int containerType, byte[] inData) throws WSecurityEngineException;

    String signEleStamp(String strXml, long time, int containerType, int algHash, String charSet) throws WSecurityEngineException;

    String signEleStamp(String strXml, String picture, String certB64, long time, String charSet) throws WSecurityEngineException;

    String signEleStamp(String strXml, String picture, int containerType, String charSet) throws WSecurityEngineException;

    String signEleStamp(String strXml, String picture, long time, int containerType, String charSet) throws WSecurityEngineException;

    String getEleStamp(String strImgBase) throws WSecurityEngineException;

    boolean isEleStampFormat(String StrImg) throws WSecurityEngineException;

    String getSignEleStamp(String strStamp) throws WSecurityEngineException;

    boolean verifyEleStamp(String strXml, String strStamp, String charSet) throws WSecurityEngineException;

    String hash(int algType, String cert, byte[]... indata) throws WSecurityEngineException;

    String signSignedDataPkcs7(byte[] inData, String cert, int algHash) throws WSecurityEngineException;

    String signSignedDataPkcs7(byte[] inData, boolean isAtteched, boolean isWithTimestamp) throws WSecurityEngineException;

    boolean verifySignedDataPkcs7(String strSignedDataPkcs7Base64) throws WSecurityEngineException;

    boolean verifySignedDataPkcs7(String pkcs7Base64, byte[] indata, boolean isAtteched) throws WSecurityEngineException;

    String encodeP7EnvelopedData(byte[] inData, String toCert) throws WSecurityEngineException;

    String decodeP7EnvelopedData(String strEnvDataPkcs7Base64, String containerAlias) throws WSecurityEngineException;

    void setConfig(ContainerConfig config);

    ContainerConfig getConfig();

    boolean finalizeEnv();
}

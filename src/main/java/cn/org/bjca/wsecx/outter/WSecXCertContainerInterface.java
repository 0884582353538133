package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

/**
 * 证书容器接口：密钥对、P10 请求、证书导入。
 */
public interface WSecXCertContainerInterface {

    int generateKeyPair(String containerId, int algType) throws WSecurityEngineException;

    int importCertificate(byte[] cert, int keyType) throws WSecurityEngineException;

    int importEncryptionKeyPair(byte[] encData, byte[] encHmac, byte[] encKey, int algType) throws WSecurityEngineException;

    int importP12(byte[] p12Data, byte[] secret, int algType) throws WSecurityEngineException;

    String exportPubKey(String keyPairId, int keyType) throws WSecurityEngineException;

    String genP10CertRequest(String keyPairId, String subjectDN, int algType) throws WSecurityEngineException;

    void setConfig(ContainerConfig config);

    ContainerConfig getConfig();
}

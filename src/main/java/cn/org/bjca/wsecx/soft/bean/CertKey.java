package cn.org.bjca.wsecx.soft.bean;

/**
 * 容器中的一个密钥对。
 * certType：1 RSA-1024，2 SM2，3 RSA-2048；keyUse：1 加密，2 签名。
 */
public class CertKey {

    private int certType;
    private int keyUse;
    private byte[] priKey;
    private byte[] pubKey;
    private byte[] cert;

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public int getKeyUse() {
        return keyUse;
    }

    public void setKeyUse(int keyUse) {
        this.keyUse = keyUse;
    }

    public byte[] getPriKey() {
        return priKey;
    }

    public void setPriKey(byte[] priKey) {
        this.priKey = priKey;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public void setPubKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }
}

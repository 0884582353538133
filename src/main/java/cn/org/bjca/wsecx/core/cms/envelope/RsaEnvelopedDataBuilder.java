package cn.org.bjca.wsecx.core.cms.envelope;

/**
 * RSA 数字信封：3DES-CBC 加密原文，RSA 加密会话密钥。
 */
public class RsaEnvelopedDataBuilder extends EnvelopedDataBuilder {

    public RsaEnvelopedDataBuilder() {
        super(1, 24, 8, "1.2.840.113549.3.7", "1.2.840.113549.1.1.1", "1.2.840.113549.1.7.1");
    }
}

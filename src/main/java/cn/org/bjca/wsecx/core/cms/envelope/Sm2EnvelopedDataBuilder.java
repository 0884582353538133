package cn.org.bjca.wsecx.core.cms.envelope;

/**
 * SM2 数字信封：SM4-CBC 加密原文，SM2 加密会话密钥。
 */
public class Sm2EnvelopedDataBuilder extends EnvelopedDataBuilder {

    public Sm2EnvelopedDataBuilder() {
        super(2, 16, 16, "1.2.156.10197.1.104", "1.2.156.10197.1.301.3", "1.2.156.10197.6.1.4.2.1");
    }
}

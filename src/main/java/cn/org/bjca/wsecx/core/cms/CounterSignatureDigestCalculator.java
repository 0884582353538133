package cn.org.bjca.wsecx.core.cms;

/**
 * 副署签名的摘要来源：被副署的签名值。
 */
class CounterSignatureDigestCalculator implements DigestCalculator {

    private final String digestAlgName;
    private final Object provider;
    private final byte[] data;

    CounterSignatureDigestCalculator(String digestAlgName, Object provider, byte[] data) {
        this.digestAlgName = digestAlgName;
        this.provider = provider;
        this.data = data;
    }
}

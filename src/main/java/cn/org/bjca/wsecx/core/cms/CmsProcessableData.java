package cn.org.bjca.wsecx.core.cms;

/**
 * 待签名或待加密的原文。
 */
public class CmsProcessableData {

    private final byte[] content;

    public CmsProcessableData(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}

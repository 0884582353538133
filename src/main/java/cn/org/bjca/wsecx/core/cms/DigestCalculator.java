package cn.org.bjca.wsecx.core.cms;

/**
 * 签名者摘要的计算来源。
 */
public interface DigestCalculator {
}

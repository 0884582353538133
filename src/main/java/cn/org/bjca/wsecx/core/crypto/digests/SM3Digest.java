package cn.org.bjca.wsecx.core.crypto.digests;

/**
 * SM3 摘要（Bouncy Castle Digest 接口）。
 */
public class SM3Digest extends cn.org.bjca.wsecx.soft.cipher.SM3Digest {
}

package cn.org.bjca.wsecx.soft.core;

/**
 * SM3 摘要，供 SM2Engine 使用。
 */
class SM3Digest extends cn.org.bjca.wsecx.soft.cipher.SM3Digest {
}

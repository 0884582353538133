package cn.org.bjca.wsecx.soft.build;

/**
 * 摘要算法。
 */
public interface IWSexDigestAlg {

    byte[] hash(byte[] data);
}

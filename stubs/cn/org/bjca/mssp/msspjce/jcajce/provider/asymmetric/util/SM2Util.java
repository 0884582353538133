package cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util;

import java.security.MessageDigest;

/**
 * Plain stand-in for the CA's closed JCE library (cn.org.bjca.mssp.msspjce): the digest of data bound to a
 * public-key point before signing (SHA-256 here, in place of SM3 with the SM2 Z value).
 */
public class SM2Util {

    public static byte[] SM3ForSignature(byte[] data, byte[] point) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(point);
        sha.update(data);
        return sha.digest();
    }
}

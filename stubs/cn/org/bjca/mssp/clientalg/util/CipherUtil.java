package cn.org.bjca.mssp.clientalg.util;

import java.security.MessageDigest;

/**
 * Stand-in for the CA's closed client library (cn.org.bjca.mssp.clientalg): message digests by the CA's names
 * (SHA1, SHA256).
 */
public class CipherUtil {

    public static byte[] hash(String alg, byte[] data) {
        String name = alg.trim().toUpperCase().replace("-", "");
        name = name.startsWith("SHA") ? "SHA-" + name.substring(3) : name;
        try {
            return MessageDigest.getInstance(name).digest(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("unsupported hash " + alg, e);
        }
    }
}

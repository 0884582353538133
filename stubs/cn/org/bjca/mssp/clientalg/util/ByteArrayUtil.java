package cn.org.bjca.mssp.clientalg.util;

import java.util.Arrays;

/**
 * Stand-in for the CA's closed client library (cn.org.bjca.mssp.clientalg): byte array comparison.
 */
public class ByteArrayUtil {

    public static boolean equalValue(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}

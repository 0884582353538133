package cn.org.bjca.mssp.clientalg.util;

import java.math.BigInteger;
import java.util.Base64;

/**
 * Stand-in for the CA's closed client library (cn.org.bjca.mssp.clientalg): Base64 and unsigned big-endian
 * integer encoding.
 */
public class EncodeUtil {

    public static String base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] base64Decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public static BigInteger byteArray2BigInteger(byte[] data) {
        return new BigInteger(1, data);
    }

    /** I2OSP: exactly len bytes, big-endian */
    public static byte[] bigInteger2ByteArray(BigInteger value, int len) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[len];
        int n = Math.min(raw.length, len);
        System.arraycopy(raw, raw.length - n, out, len - n, n);
        return out;
    }
}

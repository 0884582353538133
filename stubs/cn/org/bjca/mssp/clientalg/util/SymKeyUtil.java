package cn.org.bjca.mssp.clientalg.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the CA's closed client library (cn.org.bjca.mssp.clientalg): random keys, PIN encryption for the
 * co-signing server, one-time-pad encryption of key material.
 * encPin: Base64(AES/ECB/PKCS5Padding(pin)) under the first 16 bytes of SHA-256("MSSP-PIN-KEY"); the server
 * stand-in holds the same key and decrypts to check the PIN.
 * encryptByOTP: data XOR SHA-256(key || counter) blocks; applying it twice gives the data back.
 */
public class SymKeyUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] GenRandomKey(int length) {
        byte[] key = new byte[length];
        RANDOM.nextBytes(key);
        return key;
    }

    public static String encPin(String pin) throws Exception {
        byte[] key = new byte[16];
        System.arraycopy(MessageDigest.getInstance("SHA-256").digest("MSSP-PIN-KEY".getBytes("UTF-8")), 0, key, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return EncodeUtil.base64Encode(cipher.doFinal(pin.getBytes("UTF-8")));
    }

    public static byte[] encryptByOTP(byte[] key, byte[] data) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] out = new byte[data.length];
        byte[] pad = null;
        for (int i = 0; i < data.length; i++) {
            if (i % 32 == 0) {
                sha.update(key);
                sha.update(new byte[]{(byte) (i >>> 13), (byte) (i >>> 5)});
                pad = sha.digest();
            }
            out[i] = (byte) (data[i] ^ pad[i % 32]);
        }
        return out;
    }
}

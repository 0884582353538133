package cn.org.bjca.wsecx.outter.util;

import cn.org.bjca.wsecx.soft.cipher.SM3Digest;

import java.nio.charset.Charset;

public class CryptoUtil {

    /**
     * 默认初始向量（全零）：SM4(2) 16 字节；3DES(1) CBC 模式 8 字节，ECB 模式无向量。
     */
    public static byte[] getDefaultIV(int symm, int mode) {
        if (symm == 1) {
            return mode == 1 ? new byte[8] : null;
        }
        return new byte[16];
    }

    /**
     * 由口令派生 128 位密钥：SM3(UTF-8 口令) 的前 16 字节。
     */
    public static byte[] generateSM3Key(char[] password) {
        byte[] in = new String(password).getBytes(Charset.forName("UTF-8"));
        SM3Digest sm3 = new SM3Digest();
        sm3.update(in, 0, in.length);
        byte[] hash = new byte[32];
        sm3.doFinal(hash, 0);
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        return key;
    }
}

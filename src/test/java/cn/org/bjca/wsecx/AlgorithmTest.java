package cn.org.bjca.wsecx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

/**
 * SM3、SM4 标准测试向量；SM4 与 3DES 经引擎加解密往返。
 */
@RunWith(RobolectricTestRunner.class)
public class AlgorithmTest {

    @Test
    public void sm3MatchesPublishedVectors() {
        WSecXAppInterface app = EngineFixture.loggedIn().loadWSecXAppInterface();
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                hex(app.hash(0, null, "abc".getBytes())));
        StringBuilder abcd = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            abcd.append("abcd");
        }
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
                hex(app.hash(0, null, abcd.toString().getBytes())));
        // the same 64 bytes fed in two parts
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
                hex(app.hash(0, null, abcd.substring(0, 20).getBytes(), abcd.substring(20).getBytes())));
    }

    @Test
    public void sm4MatchesPublishedVectorAndRoundTrips() {
        WSecXAppInterface app = EngineFixture.loggedIn().loadWSecXAppInterface();
        byte[] key = Hex.decode("0123456789abcdeffedcba9876543210");
        // CBC with a zero IV: the first block is the plain SM4 block of GB/T 32907
        byte[] out = Base64.decode(app.symmEncryptData(key, key, 2, 1, new byte[16]));
        assertEquals(32, out.length);
        assertEquals("681edf34d206965e86b3e94f536e4246", new String(Hex.encode(out, 0, 16)));

        byte[] plain = "电子处方 2026".getBytes();
        byte[] iv = Hex.decode("000102030405060708090a0b0c0d0e0f");
        byte[] enc = Base64.decode(app.symmEncryptData(plain, key, 2, 1, iv));
        assertArrayEquals(plain, Base64.decode(app.symmDecryptData(enc, key, 2, 1, iv)));
    }

    @Test
    public void tripleDesRoundTrips() {
        WSecXAppInterface app = EngineFixture.loggedIn().loadWSecXAppInterface();
        byte[] key = Hex.decode("0123456789abcdeffedcba98765432100011223344556677");
        byte[] plain = "电子处方 2026".getBytes();
        byte[] iv = Hex.decode("0102030405060708");
        byte[] enc = Base64.decode(app.symmEncryptData(plain, key, 1, 1, iv));
        assertEquals(24, enc.length);
        assertArrayEquals(plain, Base64.decode(app.symmDecryptData(enc, key, 1, 1, iv)));
        byte[] ecb = Base64.decode(app.symmEncryptData(plain, key, 1, 0, null));
        assertArrayEquals(plain, Base64.decode(app.symmDecryptData(ecb, key, 1, 0, null)));
    }

    private static String hex(String b64) {
        return new String(Hex.encode(Base64.decode(b64)));
    }
}

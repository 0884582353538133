package com.xiaocoder.android.fw.general.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** 登录、设置签名密码时密码用服务端公钥加密，服务端用私钥能解出 */
    @Test
    public void rsaPasswordDecryptsWithServerKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String encrypted = UtilRSA.encryByRSA(publicKey, "pass123");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("pass123", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8"));
        assertEquals("", UtilRSA.encryByRSA("not a key", "pass123"));
    }

    /** 短信签名的md5，以及调用者依赖的字符串截取规则 */
    @Test
    public void md5AndStringRules() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UtilMd5.MD5Encode("abc"));

        assertEquals("s1,s2", UtilString.getStringWithoutLast("s1,s2,"));
        assertEquals("30", UtilString.getStringWithoutLast("30岁", "岁"));
        assertEquals("/sdcard/chat", UtilString.getStringWithoutLast("/sdcard/chat/a.mp4", "/"));
        assertEquals("a.mp4", UtilString.getStringFromLastIndex("http://h/v/a.mp4", "/"));
        assertEquals("video12", UtilString.getHttplastnameWithoutDotAndLine("/sdcard/chat/video_1-2.mp4"));
        assertEquals(0L, UtilString.toLong(null));
        assertEquals(-1, UtilString.toInt("x", -1));
        assertTrue(UtilString.isBlank(" null "));
        assertFalse(UtilString.isAllBlank("", "a"));
        assertTrue(UtilString.isPhoneNum("13800138000"));
    }
}

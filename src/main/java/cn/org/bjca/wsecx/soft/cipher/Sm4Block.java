package cn.org.bjca.wsecx.soft.cipher;

import org.bouncycastle.crypto.params.KeyParameter;

import cn.org.bjca.wsecx.soft.core.SM4Engine;

/**
 * SM4 单分组（16 字节）运算。
 */
class Sm4Block {

    byte[] crypt(boolean forEncrypt, byte[] key, byte[] block) {
        SM4Engine engine = new SM4Engine();
        engine.init(forEncrypt, new KeyParameter(key));
        byte[] out = new byte[16];
        engine.processBlock(block, 0, out, 0);
        return out;
    }
}

package cn.org.bjca.wsecx.soft.cipher.sm2;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import cn.org.bjca.wsecx.soft.cipher.SM2Util;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.core.SM2Engine;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 曲线运算：加解密（经 SM2Engine）、对摘要值签名验签、产生密钥对。
 * 公钥为 x(32)||y(32)，私钥为 d(32)，签名值为 r(32)||s(32)。
 */
public class SM2Curve {

    private static final ECDomainParameters DOMAIN = SM2Engine.getECDomainParameters();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 公钥加密，返回 DER 编码的 (x, y, hash, cipher) */
    public byte[] encrypt(byte[] publicKey, byte[] message) {
        SM2Engine engine = new SM2Engine();
        engine.init(true, false, null, new ECPublicKeyParameters(decodePoint(publicKey), DOMAIN), null);
        try {
            return engine.processBlock(message, 0, message.length);
        } catch (InvalidCipherTextException e) {
            return null;
        }
    }

    /** 私钥解密 DER 编码的密文 */
    public byte[] decrypt(byte[] privateKey, byte[] message) throws IOException {
        // DER (x, y, hash, cipher) 转为 SM2Engine 读取的 04||00x||00y||cipher||hash
        ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Object.fromByteArray(message));
        byte[] x = SM2Util.bigIntegerToByteArray(DERInteger.getInstance(seq.getObjectAt(0)).getPositiveValue());
        byte[] y = SM2Util.bigIntegerToByteArray(DERInteger.getInstance(seq.getObjectAt(1)).getPositiveValue());
        byte[] raw = Arrays.byteArrayConcat(new byte[]{4, 0}, x, new byte[]{0}, y,
                ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets(), ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        SM2Engine engine = new SM2Engine();
        engine.init(false, true, new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN), null, null);
        try {
            return engine.processBlock(raw, 0, raw.length);
        } catch (InvalidCipherTextException e) {
            throw new IOException(e.getMessage());
        }
    }

    /** 对摘要值 hash 签名 */
    public byte[] sign(byte[] privateKey, byte[] hash) {
        BigInteger n = DOMAIN.getN();
        BigInteger d = new BigInteger(1, privateKey);
        BigInteger e = new BigInteger(1, hash);
        BigInteger r, s;
        do {
            BigInteger k = new BigInteger(n.bitLength(), RANDOM).mod(n.subtract(BigInteger.ONE)).add(BigInteger.ONE);
            BigInteger x1 = DOMAIN.getG().multiply(k).getX().toBigInteger();
            r = e.add(x1).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() != 0) {
                break;
            }
        } while (true);
        byte[] out = new byte[64];
        System.arraycopy(SM2Util.bigIntegerToByteArray(r), 0, out, 0, 32);
        System.arraycopy(SM2Util.bigIntegerToByteArray(s), 0, out, 32, 32);
        return out;
    }

    /** 用公钥验证对摘要值 hash 的签名 r||s */
    public boolean verify(byte[] publicKey, byte[] hash, byte[] signature) {
        BigInteger n = DOMAIN.getN();
        byte[] rb = new byte[32];
        byte[] sb = new byte[32];
        System.arraycopy(signature, 0, rb, 0, 32);
        System.arraycopy(signature, 32, sb, 0, 32);
        BigInteger r = new BigInteger(1, rb);
        BigInteger s = new BigInteger(1, sb);
        if (r.signum() == 0 || r.compareTo(n) >= 0 || s.signum() == 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint p = DOMAIN.getG().multiply(s).add(decodePoint(publicKey).multiply(t));
        return new BigInteger(1, hash).add(p.getX().toBigInteger()).mod(n).equals(r);
    }

    /** 产生密钥对：x(32)||y(32)||d(32) */
    public byte[] generateKeyPair() {
        BigInteger n = DOMAIN.getN();
        BigInteger d = new BigInteger(n.bitLength(), RANDOM).mod(n.subtract(BigInteger.valueOf(2))).add(BigInteger.ONE);
        ECPoint q = DOMAIN.getG().multiply(d);
        byte[] out = new byte[96];
        System.arraycopy(SM2Util.bigIntegerToByteArray(q.getX().toBigInteger()), 0, out, 0, 32);
        System.arraycopy(SM2Util.bigIntegerToByteArray(q.getY().toBigInteger()), 0, out, 32, 32);
        System.arraycopy(SM2Util.bigIntegerToByteArray(d), 0, out, 64, 32);
        return out;
    }

    /** x(32)||y(32)（或带 04 前缀）转为曲线上的点 */
    public ECPoint decodePoint(byte[] publicKey) {
        int off = publicKey.length == 65 ? 1 : 0;
        byte[] x = new byte[32];
        byte[] y = new byte[32];
        System.arraycopy(publicKey, off, x, 0, 32);
        System.arraycopy(publicKey, off + 32, y, 0, 32);
        return SM2Engine.getECPointWithXY(new BigInteger(1, x), new BigInteger(1, y));
    }
}

package cn.org.bjca.wsecx.core.crypto.signers;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * RSA PKCS#1 v1.5 签名（DigestInfo）。
 * generateSignature/verifySignature 的参数为 true 时，输入的数据已是摘要值，不再计算摘要。
 */
public class RSADigestSigner {

    private final Digest digest;
    private final AlgorithmIdentifier algId;
    private final AsymmetricBlockCipher rsaEngine = new PKCS1Encoding(new RSAEngine());
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public RSADigestSigner(Digest digest) {
        this.digest = digest;
        DERObjectIdentifier oid = "SHA-256".equals(digest.getAlgorithmName())
                ? NISTObjectIdentifiers.id_sha256 : X509ObjectIdentifiers.id_SHA1;
        this.algId = new AlgorithmIdentifier(oid, DERNull.INSTANCE);
    }

    public void init(boolean forSigning, CipherParameters param) {
        rsaEngine.init(forSigning, param);
        buffer.reset();
    }

    public void update(byte[] in, int off, int len) {
        buffer.write(in, off, len);
    }

    public byte[] generateSignature(boolean hashed) throws CryptoException, DataLengthException {
        byte[] info = derEncode(hashed ? buffer.toByteArray() : hash(buffer.toByteArray()));
        return rsaEngine.processBlock(info, 0, info.length);
    }

    public boolean verifySignature(byte[] signature, boolean hashed) {
        byte[] expected = derEncode(hashed ? buffer.toByteArray() : hash(buffer.toByteArray()));
        try {
            byte[] info = rsaEngine.processBlock(signature, 0, signature.length);
            return MessageDigest.isEqual(info, expected);
        } catch (Exception e) {
            return false;
        }
    }

    /** 摘要值编码为 DigestInfo */
    public byte[] derEncode(byte[] hash) {
        return new DigestInfo(algId, hash).getDEREncoded();
    }

    protected byte[] hash(byte[] data) {
        digest.reset();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}

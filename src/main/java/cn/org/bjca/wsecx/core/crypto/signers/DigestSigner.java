package cn.org.bjca.wsecx.core.crypto.signers;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Digest;

/**
 * RSA PKCS#1 v1.5 签名；签名失败以 DataLengthException 报出。
 */
public class DigestSigner extends RSADigestSigner {

    public DigestSigner(Digest digest) {
        super(digest);
    }

    @Override
    public byte[] generateSignature(boolean hashed) throws DataLengthException {
        try {
            return super.generateSignature(hashed);
        } catch (CryptoException e) {
            throw new DataLengthException(e.getMessage());
        }
    }

    /** 计算摘要并编码为 DigestInfo */
    public byte[] digest(byte[] data) {
        return derEncode(hash(data));
    }
}

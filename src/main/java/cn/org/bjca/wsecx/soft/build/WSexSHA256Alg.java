package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.crypto.digests.SHA256Digest;

public class WSexSHA256Alg implements IWSexDigestAlg {

    @Override
    public byte[] hash(byte[] data) {
        SHA256Digest digest = new SHA256Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}

package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class WSexSHA1Alg implements IWSexDigestAlg {

    @Override
    public byte[] hash(byte[] data) {
        SHA1Digest digest = new SHA1Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}

package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.security.MessageDigest;
import java.security.PublicKey;

/**
 * Plain stand-in for the CA's closed client library (cn.org.bjca.mssp.clientalg): the client half of the SM2
 * co-signature. Points and signatures are SHA-256 values over their inputs (no elliptic-curve arithmetic);
 * only the shapes the callers use (byte arrays, three-part client signature, PKCS#10 wrapping) are kept.
 */
public class SEMSM2Util {

    public static byte[] calckG(byte[] k) {
        return digest("G".getBytes(), k);
    }

    public static byte[] generateSM2PublicKeyPoint(byte[] d) {
        return digest("P".getBytes(), d);
    }

    public static byte[] getPoint(PublicKey publicKey) throws Exception {
        return SubjectPublicKeyInfo.getInstance(new ASN1InputStream(publicKey.getEncoded()).readObject())
                .getPublicKeyData().getBytes();
    }

    public static byte[] sm3ForSM2(PublicKey publicKey, byte[] data) throws Exception {
        return digest(getPoint(publicKey), data);
    }

    public static byte[][] semsign2(byte[] serverParam, byte[] clientSecret, byte[] hash) {
        return new byte[][]{digest(serverParam, clientSecret), digest(clientSecret, hash), hash};
    }

    public static byte[] clientSemSign(byte[] pointT, byte[] pointS, byte[] alpha, byte[] clientSecret,
                                       byte[] serverPubKey) {
        return digest(pointT, pointS, alpha, clientSecret, serverPubKey);
    }

    public static boolean verify(PublicKey publicKey, byte[] signature, byte[] hash) throws Exception {
        return MessageDigest.isEqual(signature, digest(getPoint(publicKey), hash));
    }

    public static byte[] packCertReq(byte[] certReqInfo, byte[] signature) throws Exception {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1InputStream(certReqInfo).readObject());
        v.add(new AlgorithmIdentifier(new DERObjectIdentifier("1.2.156.10197.1.501")));
        v.add(new DERBitString(signature));
        return new DERSequence(v).getEncoded("DER");
    }

    static byte[] digest(byte[]... parts) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                sha.update(part);
            }
            return sha.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the CA's closed client library (cn.org.bjca.mssp.clientalg): the client half of the RSA
 * co-signature (two-party RSA with an additive split of the private exponent).
 * <p>
 * The key (n, e, d) lives on the co-signing server. A client secret s (bytes) gives the client share
 * d1 = share(s) = BigInteger(1, SHA-256(s)); the server keeps d2 = (d - d1) mod lambda(n) (it learns s
 * from the key material the client sends, see SymKeyUtil.encryptByOTP).
 * For a digest h under algorithm A (SHA1 or SHA256, taken from the algorithm name), m = OS2IP(EMSA-PKCS1-v1_5(
 * DigestInfo(A, h))). The client half is s1 = m^d1 mod n (semSign), the server half s2 = m^d2 mod n, and the
 * signature is s = s1 * s2 mod n = m^d mod n (combileRSASign), an ordinary PKCS#1 v1.5 signature.
 * packCertReq wraps a CertificationRequestInfo and such a signature into a PKCS#10 request (sha1WithRSAEncryption).
 */
public class ASymUtil {

    public static byte[] semSign(String alg, byte[] clientSecret, byte[] publicKey, byte[] hash) throws Exception {
        RSAPublicKey key = rsaKey(publicKey);
        int k = (key.getModulus().bitLength() + 7) / 8;
        BigInteger m = EncodeUtil.byteArray2BigInteger(encode(alg, hash, k));
        BigInteger d1 = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(clientSecret));
        return EncodeUtil.bigInteger2ByteArray(m.modPow(d1, key.getModulus()), k);
    }

    public static byte[] combileRSASign(byte[] clientSign, byte[] serverSign, byte[] publicKey) throws Exception {
        BigInteger n = rsaKey(publicKey).getModulus();
        BigInteger s = EncodeUtil.byteArray2BigInteger(clientSign)
                .multiply(EncodeUtil.byteArray2BigInteger(serverSign)).mod(n);
        return EncodeUtil.bigInteger2ByteArray(s, (n.bitLength() + 7) / 8);
    }

    public static byte[] packCertReq(byte[] certReqInfo, byte[] signature) throws Exception {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1InputStream(certReqInfo).readObject());
        v.add(new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption, DERNull.INSTANCE));
        v.add(new DERBitString(signature));
        return new DERSequence(v).getEncoded("DER");
    }

    private static RSAPublicKey rsaKey(byte[] publicKey) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
    }

    /** EMSA-PKCS1-v1_5 encoding of DigestInfo(alg, hash), k bytes */
    private static byte[] encode(String alg, byte[] hash, int k) throws Exception {
        AlgorithmIdentifier id = alg.toUpperCase().contains("SHA256")
                ? new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE)
                : new AlgorithmIdentifier(X509ObjectIdentifiers.id_SHA1, DERNull.INSTANCE);
        byte[] t = new DigestInfo(id, hash).getEncoded("DER");
        byte[] em = new byte[k];
        em[1] = 0x01;
        for (int i = 2; i < k - t.length - 1; i++) {
            em[i] = (byte) 0xFF;
        }
        System.arraycopy(t, 0, em, k - t.length, t.length);
        return em;
    }
}

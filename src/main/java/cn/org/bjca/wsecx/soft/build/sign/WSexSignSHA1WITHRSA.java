/*
 * Signs and verifies with RSA over SHA-1, using two different key encodings. The private key given
 * to sign is a byte layout of eight length-prefixed integers, the one written by
 * getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters) and read back by its
 * ByteArrayInputStream overload. verify instead expects a DER-encoded RSA public key structure,
 * the form getPubKeyByCert extracts from an X.509 certificate. Both paths feed the bytes through
 * update on an RSADigestSigner built over a SHA-1 digest and pass the endian flag on to it. The
 * remaining members store algorithm parameters in parm and check whether a PKCS#12 blob holds a
 * key entry with a certificate.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import cn.org.bjca.wsecx.core.crypto.OutputLengthException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.core.crypto.signers.RSADigestSigner;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.build.ParamAsymm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

public class WSexSignSHA1WITHRSA implements IWSexSign {
    private ParamAsymm parm;

    private static final String ALGSIGN = "SHA1WITHRSA";
    private static final String DISALG = "RSA";

    @Override
    public byte[] sign(byte[] hash, byte[] bKey, byte[] randomValue,
            boolean endian) throws WSecurityEngineException {

        // bKey must use the length-prefixed private key layout, not DER; if the buffer runs out at
        // a length prefix, readInt throws and the failure is reported as code 1017.
        ByteArrayInputStream bais = new ByteArrayInputStream(bKey);

        RSAPrivateCrtKeyParameters priKeyRSA = null;
        try {
            priKeyRSA = getRSAPrivateCrtKeyParameters(bais);
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(
                    1017, e);
        }

        if (priKeyRSA == null) {
            throw new WSecurityEngineException(
                    1012,
                    "priateKey format error");
        }

        SHA1Digest digest = new SHA1Digest();
        RSADigestSigner signer = new RSADigestSigner(digest);

        // init(true, ...) selects signing and must come before update, which hands the whole hash
        // array to the signer as its input.
        signer.init(true, priKeyRSA);

        signer.update(hash, 0, hash.length);

        // Signer failures are split into code 1011 for an OutputLengthException and 1015 for other
        // crypto errors.
        try {
            return signer.generateSignature(endian);
        } catch (OutputLengthException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(
                    1011, e);
        } catch (CryptoException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(
                    1015, e);
        }
    }

    @Override
    public byte[] derHash(byte[] hash, byte[] publicKey) {
        // publicKey is not consulted; a fresh SHA-1 signer is created only so that its derEncode
        // can produce the encoded form of the supplied hash.
        SHA1Digest sha1Digest = new SHA1Digest();
        RSADigestSigner signer = new RSADigestSigner(sha1Digest);

        return signer.derEncode(hash);
    }

    @Override
    public boolean verify(byte[] data, byte[] bSign, byte[] bKey, boolean endian)
            throws WSecurityEngineException {

        // bKey转成pubkey
        ByteArrayInputStream bais = new ByteArrayInputStream(bKey);

        // Only the first DER object is read and it is cast to a sequence, so bKey must begin with
        // the RSAPublicKey SEQUENCE of modulus and public exponent that getPubKeyByCert returns; a
        // read error becomes code 1017.
        ASN1InputStream ain = new ASN1InputStream(bais);
        ASN1Sequence seq = null;
        try {
            seq = (ASN1Sequence) ain.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(
                    1017, e);
        }

        RSAPublicKeyStructure keyinf_pub = new RSAPublicKeyStructure(seq);
        BigInteger modulus = keyinf_pub.getModulus();
        BigInteger publicExponent = keyinf_pub.getPublicExponent();

        // false marks the parameters as a public key, matching the init(false, ...) for
        // verification below.
        RSAKeyParameters pubKey_rsa = new RSAKeyParameters(false, modulus,
                publicExponent);

        SHA1Digest digest = new SHA1Digest();
        RSADigestSigner signer_verf = new RSADigestSigner(digest);

        // data goes through update just as the input does in sign, so callers pass here the same
        // bytes they passed to sign, along with the signature and the endian flag.
        signer_verf.init(false, pubKey_rsa);
        signer_verf.update(data, 0, data.length);

        return signer_verf.verifySignature(bSign, endian);
    }

    /**
     * RSAKeyParameters 置换为byte数组
     */
    private byte[] getRSAKeyParameters(RSAKeyParameters pubKey) {
        // Each field is a 4-byte big-endian length from writeInt followed by the BigInteger's
        // two's-complement bytes; a 2048-bit modulus with its top bit set takes 257 bytes
        // including a leading zero, so its prefix is 00 00 01 01.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        try {
            // 1.modulus
            byte[] tmp = (pubKey.getModulus()).toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            // 2.Exponent
            tmp = pubKey.getExponent().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            byte[] res = out.toByteArray();
            out.close();
            dos.close();
            return res;

        } catch (IOException ioe) {
            // On an I/O error both streams are closed and null is returned instead of throwing, so
            // a caller has to handle a null result.
            try {
                out.close();
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ioe.printStackTrace();
            return null;
        }
    }

    /**
     * RSAPrivateCrtKeyParameters 置换为byte数组
     */
    private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters priKey) {
        // The field order n, e, d, p, q, dP, dQ, qInv is the contract with the reader below;
        // reordering either side would pair values with the wrong parameters without any error.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        try {
            // 1.modulus
            byte[] tmp = priKey.getModulus().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);
            // 2.publicExponent
            tmp = priKey.getPublicExponent().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);
            // 3.privateExponent
            tmp = priKey.getExponent().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            // 4.p
            tmp = priKey.getP().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            // 5.q
            tmp = priKey.getQ().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            // 6.dP
            tmp = priKey.getDP().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            // 7.dQ
            tmp = priKey.getDQ().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            // 8.qInv
            tmp = priKey.getQInv().toByteArray();
            dos.writeInt(tmp.length);
            dos.write(tmp);

            byte[] res = out.toByteArray();
            out.close();
            dos.close();
            return res;

        } catch (IOException ioe) {
            try {
                out.close();
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ioe.printStackTrace();
            return null;
        }
    }

    /**
     * byte[]转成RSAPrivateCrtKeyParameters
     */
    private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream bais)
            throws IOException {
        // BigInteger(byte[]) reads two's complement, so the leading zero byte that toByteArray
        // adds to a positive value keeps it positive on the way back.
        DataInputStream dis = new DataInputStream(bais);
        // 1.modulus
        int len = dis.readInt();
        byte[] tmp = new byte[len];
        dis.read(tmp);
        BigInteger n = new BigInteger(tmp);
        // 2.publicExponent
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger e = new BigInteger(tmp);
        // 3.privateExponent
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger d = new BigInteger(tmp);
        // 4.p
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger p = new BigInteger(tmp);
        // 5.q
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger q = new BigInteger(tmp);
        // 6.dP
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger dP = new BigInteger(tmp);
        // 7.dQ
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger dQ = new BigInteger(tmp);
        // 8.qInv
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger qInv = new BigInteger(tmp);
        // Closing dis also closes bais, the stream the caller created.
        dis.close();

        return new RSAPrivateCrtKeyParameters(n, e, d, p, q, dP, dQ, qInv);
    }

    /**
     * byte[]转成RSAKeyParameters
     */
    public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bais)
            throws IOException {

        // Only the first two fields, modulus and public exponent, are read, so a buffer from the
        // private-key writer also yields its public key here and its other six values are ignored.
        DataInputStream dis = new DataInputStream(bais);
        // 1.modulus
        int len = dis.readInt();
        byte[] tmp = new byte[len];
        dis.read(tmp);
        BigInteger n = new BigInteger(tmp);
        // 2.publicExponent
        len = dis.readInt();
        tmp = new byte[len];
        dis.read(tmp);
        BigInteger e = new BigInteger(tmp);

        RSAKeyParameters result = new RSAKeyParameters(
                false, n, e);
        dis.close();
        return result;
    }

    public void initParam(int sAlg, int keyLength) {
        // sAlg is not read; the two label constants and keyLength go on a new ParamAsymm that
        // replaces whatever parm held before.
        ParamAsymm param = new ParamAsymm();
        param.setDisymAlg(DISALG);
        param.setDisymLen(keyLength);
        param.setDisymHashAlg(ALGSIGN);
        parm = param;
    }

    public boolean isP12CertSupported(byte[] cert, byte[] passphrase)
            throws WSecurityEngineException {

        try {
            // new String(byte[]) decodes the passphrase with the platform default charset, so
            // non-ASCII passphrases depend on that charset.
            java.security.KeyStore p12 = java.security.KeyStore
                    .getInstance("PKCS12");

            p12.load(new ByteArrayInputStream(cert), new String(passphrase)
                    .toCharArray());

            Enumeration e = p12.aliases();

            // only the first key entry is checked
            while (e.hasMoreElements()) {
                String alias = (String) e.nextElement();
                // Certificate-only entries are skipped; the first key entry decides the result,
                // true if it has a certificate and false if not, and the method also returns false
                // when no key entry exists.
                if (p12.isKeyEntry(alias)) {
                    Certificate certificate = p12.getCertificate(alias);
                    if (certificate != null)
                        return true;
                    break;
                }
            }

        } catch (Exception exception) {
            // A wrong passphrase, an unavailable PKCS12 store type or malformed data all end here
            // as code 1026.
            exception.printStackTrace();
            throw new WSecurityEngineException(
                    1026, exception);
        }
        return false;
    }

    /**
     * Returns the DER RSAPublicKey that verify expects, or null when the bytes are not a DER X.509
     * certificate or its public key does not parse as an RSA key sequence.
     */
    public byte[] getPubKeyByCert(byte[] cert) {
        byte[] pubKey = null;
        ASN1Sequence seq = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(cert);
        ASN1InputStream ain = new ASN1InputStream(bais);

        try {

            seq = (ASN1Sequence) ain.readObject();
            X509CertificateStructure certificate = new X509CertificateStructure(
                    seq);
            RSAPublicKeyStructure rsa = new RSAPublicKeyStructure(
                    (ASN1Sequence) certificate.getSubjectPublicKeyInfo().getPublicKey());
            pubKey = rsa.getEncoded();

        } catch (Exception e) {
            pubKey = null;
        } finally {
            // ain is closed on both the success and failure paths, and a failure to close is only
            // printed without changing the result.
            try {
                ain.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return pubKey;
    }

}

/*
 * RSA operations for IWSexAsymmAlg, built on the Bouncy Castle lightweight API. Generated keys
 * come out as length-prefixed big-integer blobs, except that generateKeyPairJNI writes the private
 * key as PKCS#8 DER. encrypt applies PKCS#1 v1.5 padding with the RSA public key taken from a DER
 * X.509 certificate, and decrypt reads a private key in the length-prefixed layout only. The only
 * instance state is parm: initParam must run before either generate method, because both read the
 * key size from it. The remaining methods parse certificates, report the key size and check
 * whether a PKCS#12 store holds a key entry.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKeyStructure;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.bean.CertKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

public class WSexAsymmAlgRSA1024 implements IWSexAsymmAlg {

    /**
     * Stored as the algorithm name in parm by initParam.
     */
    private static final String DISALG = "RSA";

    /**
     * Only read by initParam, which records it as the hash/signature algorithm name in parm; no
     * method here signs anything.
     */
    private static final String ALGSIGN = "SHA1WITHRSA";

    /**
     * Null until initParam runs; generateKeyPair and generateKeyPairJNI dereference it to get the
     * key size in bits.
     */
    private ParamAsymm parm;

    @Override
    public Hashtable<String, byte[]> generateKeyPair() {

        Hashtable<String, byte[]> buffKeyPair = new Hashtable<String, byte[]>();

        // 安全随机数
        SecureRandom randomStrong;
        randomStrong = new SecureRandom();

        BigInteger publicExponent = BigInteger.valueOf(65537);// 十进制
        // The third argument is the modulus size in bits taken from parm; 20 is the certainty used
        // for the probabilistic primality tests on p and q.
        RSAKeyGenerationParameters keyGenParam = new RSAKeyGenerationParameters(publicExponent, randomStrong, parm.getDisymLen(), 20);//私钥长度,校验

        RSAKeyPairGenerator rsaKeyGenerator = new RSAKeyPairGenerator();
        rsaKeyGenerator.init(keyGenParam);
        AsymmetricCipherKeyPair keyPair = rsaKeyGenerator.generateKeyPair();
        // The cast holds because RSAKeyPairGenerator produces CRT private keys, which carry p, q,
        // dP, dQ and qInv for serialization below.
        RSAPrivateCrtKeyParameters privateKey = (RSAPrivateCrtKeyParameters) keyPair.getPrivate();
        RSAKeyParameters publicKey = (RSAKeyParameters) keyPair.getPublic();

        byte[] publicKeyByte = getRSAKeyParameters(publicKey);
        byte[] privateKeyByte = getRSAPrivateCrtKeyParameters(privateKey);

        // Callers find the two blobs under these fixed key names.
        buffKeyPair.put("PUBLICKEY", publicKeyByte);
        buffKeyPair.put("PRIVATEKEY", privateKeyByte);

        return buffKeyPair;
    }

    @Override
    public Hashtable<String, byte[]> generateKeyPairJNI() {
        Hashtable<String, byte[]> buffKeyPair = new Hashtable<String, byte[]>();

        // 安全随机数
        SecureRandom randomStrong;
        randomStrong = new SecureRandom();

        BigInteger publicExponent = BigInteger.valueOf(65537);// 十进制
        RSAKeyGenerationParameters keyGenParam = new RSAKeyGenerationParameters(publicExponent, randomStrong, parm.getDisymLen(), 20);//私钥长度,校验

        RSAKeyPairGenerator rsaKeyGenerator = new RSAKeyPairGenerator();
        rsaKeyGenerator.init(keyGenParam);
        AsymmetricCipherKeyPair keyPair = rsaKeyGenerator.generateKeyPair();
        RSAPrivateCrtKeyParameters privateKey = (RSAPrivateCrtKeyParameters) keyPair.getPrivate();
        RSAKeyParameters publicKey = (RSAKeyParameters) keyPair.getPublic();
        byte[] publicKeyByte = getRSAKeyParameters(publicKey);
        // The public key keeps the custom length-prefixed layout, while the private key is wrapped
        // as PKCS#8 PrivateKeyInfo with the rsaEncryption identifier and NULL parameters. decrypt
        // cannot read the result of this method.
        PrivateKeyInfo prikey = new PrivateKeyInfo(
                new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                new RSAPrivateKeyStructure(privateKey.getModulus(), privateKey.getPublicExponent(), privateKey.getExponent(), privateKey.getP(), privateKey.getQ(), privateKey.getDP(), privateKey.getDQ(), privateKey.getQInv()).toASN1Object());

        buffKeyPair.put("PUBLICKEY", publicKeyByte);
        buffKeyPair.put("PRIVATEKEY", prikey.getDEREncoded());

        return buffKeyPair;
    }

    @Override
    public byte[] encrypt(byte[] InputBuff, byte[] pubkey) throws WSecurityEngineException {
        // Despite its name, pubkey must be a DER-encoded X.509 certificate; the modulus and
        // exponent come from its subjectPublicKeyInfo, and a key that is not an RSA SEQUENCE fails
        // in the cast or in RSAPublicKeyStructure.
        ByteArrayInputStream bais = new ByteArrayInputStream(pubkey);
        ASN1InputStream bIn = new ASN1InputStream(bais);
        try {
            ASN1Sequence seq    = (ASN1Sequence) bIn.readObject();
            X509CertificateStructure cert = new X509CertificateStructure(seq);
            ASN1Sequence ASN1Seq = (ASN1Sequence) cert.getSubjectPublicKeyInfo().getPublicKey();

            RSAPublicKeyStructure secen = new RSAPublicKeyStructure(ASN1Seq);

            RSAKeyParameters publicKeyParameters = new RSAKeyParameters(false, secen.getModulus(), secen.getPublicExponent());
            RSAEngine prkenc = new RSAEngine();
            // PKCS#1 v1.5 padding limits the input to the modulus length minus 11 bytes, e.g. 128
            // - 11 = 117 bytes for a 1024-bit key, and every call encrypts a single block.
            AsymmetricBlockCipher engiene = new org.bouncycastle.crypto.encodings.PKCS1Encoding(prkenc);
            //实例化目标加密算法
            engiene.init(true, publicKeyParameters);
            //对data加密并赋值
            byte[] encByte = engiene.processBlock(InputBuff, 0, InputBuff.length);
            return encByte;
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        } catch (org.bouncycastle.crypto.InvalidCipherTextException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1028, e);
        }

    }

    @Override
    public byte[] decrypt(byte[] InputBuff, byte[] prikey) throws WSecurityEngineException {
        // prikey must use the eight-field length-prefixed layout written by
        // getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters), not PKCS#8.
        ByteArrayInputStream bais = new ByteArrayInputStream(prikey);
        try {
            RSAPrivateCrtKeyParameters privateKeyParameters = getRSAPrivateCrtKeyParameters(bais);
            RSAEngine prkenc = new RSAEngine();
            AsymmetricBlockCipher engiene = new org.bouncycastle.crypto.encodings.PKCS1Encoding(prkenc);



            //实例化目标加密算法
            engiene.init(false, privateKeyParameters);
            //解密并赋值
            byte[] encByte = engiene.processBlock(InputBuff, 0, InputBuff.length);
            return encByte;
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        } catch (org.bouncycastle.crypto.InvalidCipherTextException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1025, e);
        }
    }

    /**
     * 获取公钥字节组
     */
    private byte[] getRSAKeyParameters(RSAKeyParameters publicKey) {
        // Each field is written as a 4-byte big-endian length followed by BigInteger
        // two's-complement bytes. For exponent 65537 the bytes are 01 00 01 (length 3); a 1024-bit
        // modulus has its top bit set and gains a sign byte, giving 129 bytes, so the blob is
        // 4+129+4+3 = 140 bytes.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream outdata = new DataOutputStream(bos);
        try {
            //ModulusLength
            byte[] modulusBytes = publicKey.getModulus().toByteArray();
            outdata.writeInt(modulusBytes.length);
            outdata.write(modulusBytes);
            //Exponent
            byte[] publicExponentBytes = publicKey.getExponent().toByteArray();
            outdata.writeInt(publicExponentBytes.length);
            outdata.write(publicExponentBytes);

            byte[] bosByte = bos.toByteArray();
            bos.close();
            outdata.close();
            return bosByte;

        } catch (IOException e) {
            try {
                bos.close();
                outdata.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        // Reached only through the catch block, after the streams have been closed.
        return null;
    }

    /**
     * 获取私钥字节组
     */
    private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters privateKey) {
        // Eight fields go out in the order n, e, d, p, q, dP, dQ, qInv, each framed like the
        // public blob; getRSAPrivateCrtKeyParameters(ByteArrayInputStream) reads them back in
        // exactly this order, so the two must change together.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream outdata = new DataOutputStream(bos);
        try {
            //Modulus
            byte[] modulusBytes = privateKey.getModulus().toByteArray();
            outdata.writeInt(modulusBytes.length);
            outdata.write(modulusBytes);
            //Public-exponent
            byte[] publicExponentBytes = privateKey.getPublicExponent().toByteArray();
            outdata.writeInt(publicExponentBytes.length);
            outdata.write(publicExponentBytes);
            //Private-Exponent
            byte[] privateExponentBytes = privateKey.getExponent().toByteArray();
            outdata.writeInt(privateExponentBytes.length);
            outdata.write(privateExponentBytes);
            //prime1
            byte[] prime1Bytes = privateKey.getP().toByteArray();
            outdata.writeInt(prime1Bytes.length);
            outdata.write(prime1Bytes);
            //prime2
            byte[] prime2Bytes = privateKey.getQ().toByteArray();
            outdata.writeInt(prime2Bytes.length);
            outdata.write(prime2Bytes);
            //exponent1
            byte[] exponent1Bytes = privateKey.getDP().toByteArray();
            outdata.writeInt(exponent1Bytes.length);
            outdata.write(exponent1Bytes);
            //exponent2
            byte[] exponent2Bytes = privateKey.getDQ().toByteArray();
            outdata.writeInt(exponent2Bytes.length);
            outdata.write(exponent2Bytes);
            //coefficient
            byte[] coeffientByte = privateKey.getQInv().toByteArray();
            outdata.writeInt(coeffientByte.length);
            outdata.write(coeffientByte);

            byte[] bosByte = bos.toByteArray();
            bos.close();
            outdata.close();
            return bosByte;

        } catch (IOException e) {
            try {
                bos.close();
                outdata.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();

        }

        return null;
    }

    /**
     * 获取私钥keyParames
     */
    private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream inputStream) throws IOException {
        // Each length prefix sizes the buffer for the next field. Swapping any two reads would
        // still yield numbers, but they would form an unusable key rather than cause an error.
        DataInputStream inputdata = new DataInputStream(inputStream);
        //Modulus
        int length = inputdata.readInt();
        byte[] modulusBytes = new byte[length];
        inputdata.read(modulusBytes);
        BigInteger modulus = new BigInteger(modulusBytes);
        //public-Exponent
        int publicExponentLength = inputdata.readInt();
        byte[] publicExponentBytes = new byte[publicExponentLength];
        inputdata.read(publicExponentBytes);
        BigInteger publicExponent = new BigInteger(publicExponentBytes);
        //private-Exponent
        int privateExponentLength = inputdata.readInt();
        byte[] privateExponentBytes = new byte[privateExponentLength];
        inputdata.read(privateExponentBytes);
        BigInteger privateExponent = new BigInteger(privateExponentBytes);
        //prime1
        int prime1Length = inputdata.readInt();
        byte[] prime1Bytes = new byte[prime1Length];
        inputdata.read(prime1Bytes);
        BigInteger prime1 = new BigInteger(prime1Bytes);
        //prime2
        int prime2Length = inputdata.readInt();
        byte[] prime2Bytes = new byte[prime2Length];
        inputdata.read(prime2Bytes);
        BigInteger prime2 = new BigInteger(prime2Bytes);
        //exponent1
        int exponent1Length = inputdata.readInt();
        byte[] exponent1Bytes = new byte[exponent1Length];
        inputdata.read(exponent1Bytes);
        BigInteger exponent1 = new BigInteger(exponent1Bytes);
        //exponent2
        int exponent2Length = inputdata.readInt();
        byte[] exponent2Bytes = new byte[exponent2Length];
        inputdata.read(exponent2Bytes);
        BigInteger exponent2 = new BigInteger(exponent2Bytes);
        //coefficient
        int coefficientLength = inputdata.readInt();
        byte[] coefficientBytes = new byte[coefficientLength];
        inputdata.read(coefficientBytes);
        BigInteger coefficient = new BigInteger(coefficientBytes);

        // Closing the DataInputStream also closes the caller's ByteArrayInputStream.
        inputdata.close();
        return new RSAPrivateCrtKeyParameters(modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient);
    }

    /**
     * Reads the two-field public blob from generateKeyPair. The private blob starts with the same
     * modulus and public exponent fields, so it also yields the matching public key here.
     */
    public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream inputStream) throws IOException {
        DataInputStream inputdata = new DataInputStream(inputStream);
        //Modulus
        int length = inputdata.readInt();
        byte[] modulusBytes = new byte[length];
        inputdata.read(modulusBytes);
        BigInteger modulus = new BigInteger(modulusBytes);
        //public-Exponent
        int publicExponentLength = inputdata.readInt();
        byte[] publicExponentBytes = new byte[publicExponentLength];
        inputdata.read(publicExponentBytes);
        BigInteger publicExponent = new BigInteger(publicExponentBytes);

        // The false flag marks these parameters as a public key for Bouncy Castle engines.
        RSAKeyParameters publicKeyParams = new RSAKeyParameters(false, modulus, publicExponent);
        inputdata.close();
        return publicKeyParams;
    }

    @Override
    public void initParam(int Dialect, int ksize) {

        // The local variable shadows the field until the final assignment; Dialect is not used,
        // and ksize is the modulus size in bits that the generate methods read.
        ParamAsymm parm = new ParamAsymm();
        parm.setDisymAlg(DISALG);
        parm.setDisymLen(ksize);
        parm.setDisymHashAlg(ALGSIGN);

        this.parm = parm;
    }

    @Override
    public CertKey parseP12(String P12Pwd, int ksize, byte[] b64P12Cert, int lengthCert, byte[] certSn) throws WSecurityEngineException {
        return null;
    }

    public boolean isP12CertSupported(byte[] b64P12Cert, byte[] certSn) throws WSecurityEngineException {
        try {
            // The store bytes go straight to KeyStore.load, so they must be binary PKCS#12, and
            // certSn serves as the store password.
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ByteArrayInputStream bais = new ByteArrayInputStream(b64P12Cert);
            ks.load(bais, new String(certSn).toCharArray());
            Enumeration<String> enums = ks.aliases();
            String keyAlias = null;
            // Stops at the first alias that holds a key entry; trusted-certificate entries are
            // skipped.
            while(enums.hasMoreElements()) {
                String alias = (String)enums.nextElement();
                if (ks.isKeyEntry(alias)) {
                    keyAlias = alias;
                    break;
                }
            }
            // 没有私钥条目
            if (keyAlias == null) {
                return false;
            }
            // Returns true only if that key entry has a certificate; a wrong password, a malformed
            // store or any other exception becomes error 1026.
            Certificate cert = ks.getCertificate(keyAlias);
            if (cert == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1026, e);
        }
    }

    @Override
    public byte[] getPubKeyByCert(byte[] b64SignCert) {
        // Produces the DER of the PKCS#1 RSAPublicKey SEQUENCE (modulus, exponent) from a DER
        // certificate; any parse failure, including a non-RSA key, returns null.
        ByteArrayInputStream bais = new ByteArrayInputStream(b64SignCert);
        ASN1InputStream bIn = new ASN1InputStream(bais);
        try {
            ASN1Sequence seq    = (ASN1Sequence) bIn.readObject();
            X509CertificateStructure cert = new X509CertificateStructure(seq);

            ASN1Sequence ASN1Seq = (ASN1Sequence) cert.getSubjectPublicKeyInfo().getPublicKey();

            RSAPublicKeyStructure secen = new RSAPublicKeyStructure(ASN1Seq);
            return secen.getEncoded();
        } catch (Exception e) {
            // 证书解析失败时返回null
        } finally {
            // The finally block closes the ASN.1 stream on both the success path and the failure
            // path.
            try {
                bIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public String getKeyAlg(byte[] b64SignCert) {
        byte[] pub = getPubKeyByCert(b64SignCert);
        if(pub == null) return "RSA-NULL";
        // Re-parses the RSAPublicKey SEQUENCE from getPubKeyByCert; its first element is the
        // modulus, so a 2048-bit key yields "RSA-2048". "RSA-NULL" means the certificate or key
        // could not be read.
        ASN1InputStream bIn = new ASN1InputStream(pub);
        try {
            ASN1Sequence seq    = (ASN1Sequence) bIn.readObject();
            Enumeration enums = seq.getObjects();
            DERInteger counter  = DERInteger.getInstance(enums.nextElement());
            return "RSA-"+counter.getPositiveValue().bitLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "RSA-NULL";
    }

    @Override
    public X509CertificateStructure getCert(byte[] byteCert) {
        // Checks only that the bytes decode as an ASN.1 SEQUENCE with certificate structure; no
        // signature or validity checks are done, and any failure returns null.
        ByteArrayInputStream bais = new ByteArrayInputStream(byteCert);
        ASN1InputStream bIn = new ASN1InputStream(bais);
        try {
            ASN1Sequence seq    = (ASN1Sequence) bIn.readObject();
            X509CertificateStructure cert = new X509CertificateStructure(seq);
            return cert;
        } catch (Exception e) {
            // 证书解析失败时返回null
        } finally {
            try {
                bIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}

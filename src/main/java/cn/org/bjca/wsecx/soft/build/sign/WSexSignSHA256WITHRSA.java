/*
 * Implements IWSexSign for SHA-256 with RSA using Bouncy Castle key parameters and the
 * DigestSigner class. Private keys arrive in a custom byte layout: each CRT field is a 4-byte
 * big-endian length followed by its BigInteger.toByteArray bytes. The private reader turns that
 * layout back into RSAPrivateCrtKeyParameters before sign feeds the data through DigestSigner.
 * Verification instead takes a DER RSAPublicKey SEQUENCE, the same encoding getPubKeyByCert
 * extracts from an X.509 certificate. Library exceptions are wrapped in WSecurityEngineException
 * with numeric codes, and initParam records the algorithm names in the parm field.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.crypto.DataLengthException;
import cn.org.bjca.wsecx.core.crypto.OutputLengthException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import cn.org.bjca.wsecx.core.crypto.signers.DigestSigner;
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

public class WSexSignSHA256WITHRSA implements IWSexSign{
    private static final String ALGSIGN = "SHA256WITHRSA";
    private static final  String DISALG = "RSA";
    /**
     * Filled by initParam with the algorithm names and the key length.
     */
    private ParamAsymm parm;
    public WSexSignSHA256WITHRSA(){

    }

    /**
     * Signs pSignData with the private key decoded from priateKey, which must follow the layout
     * written by the private-key encoder below: eight length-prefixed fields in the order modulus,
     * public exponent, private exponent, p, q, dP, dQ, qInv. The data goes into a DigestSigner
     * over a fresh SHA-256 digest, and ifExplicit is handed straight to generateSignature.
     */
    @Override
    public byte[] sign(byte[] pSignData, byte[] priateKey, byte[] puKeyorCert, boolean ifExplicit) throws WSecurityEngineException{
        ByteArrayInputStream bis = new ByteArrayInputStream(priateKey);
        RSAPrivateCrtKeyParameters rsaKey = null;
        try{
            // A truncated key makes readInt throw EOFException, which is reported as code 1017. A
            // negative length prefix throws NegativeArraySizeException and a zero one makes the
            // BigInteger constructor throw NumberFormatException; neither of those is wrapped.
            rsaKey = getRSAPrivateCrtKeyParameters(bis);
        }catch(IOException e){
            e.printStackTrace();
            throw new WSecurityEngineException(1017,e);
        }
        if(rsaKey==null)
            throw new WSecurityEngineException(1012,"priateKey format error");
        SHA256Digest sha256k = new SHA256Digest();
        DigestSigner ds = new DigestSigner(sha256k);
        // init(true, ...) selects signing mode, so it has to come before update and
        // generateSignature.
        ds.init(true,rsaKey);
        ds.update(pSignData,0,pSignData.length);
        byte[] sign = null;
        try{
            // Length failures from the signer map to separate codes: OutputLengthException to 1011
            // and DataLengthException to 1015.
            sign = ds.generateSignature(ifExplicit);
        }catch(OutputLengthException e){
            e.printStackTrace();
            throw new WSecurityEngineException(1011,e);
        }catch(DataLengthException e){
            e.printStackTrace();
            throw new WSecurityEngineException(1015,e);
        }
        return sign;
    }

    /**
     * Hashes the input through DigestSigner.digest built on a fresh SHA-256 digest; no key is
     * involved, so the second argument has no effect on the result.
     */
    @Override
    public byte[] derHash(byte[] derHash, byte[] puKeyorCert) {
        SHA256Digest sha256k = new SHA256Digest();
        DigestSigner ds = new DigestSigner(sha256k);
        byte[] result = ds.digest(derHash);
        return result;
    }

    /**
     * Expects the public key as the DER encoding of an RSAPublicKey SEQUENCE of modulus and public
     * exponent, which is what getPubKeyByCert returns, so a certificate has to go through that
     * method first. If the first ASN.1 object is not a SEQUENCE, the cast throws
     * ClassCastException, which is not wrapped.
     */
    @Override
    public boolean verify(byte[] pSourceData, byte[] pSignedData, byte[] puKeyorCert, boolean ifExplicit) throws WSecurityEngineException {
        ByteArrayInputStream bis = new ByteArrayInputStream(puKeyorCert);
        ASN1InputStream aInput = new ASN1InputStream(bis);
        ASN1Sequence seq = null;
        try{
            seq = (ASN1Sequence)aInput.readObject();
        }catch(IOException e){
            e.printStackTrace();
            throw new WSecurityEngineException(1017,e);
        }
        RSAPublicKeyStructure rsaPublic = new RSAPublicKeyStructure(seq);
        BigInteger N = rsaPublic.getModulus();
        BigInteger e = rsaPublic.getPublicExponent();
        RSAKeyParameters rsaKey = new RSAKeyParameters(false,N,e);
        SHA256Digest sha256k = new SHA256Digest();
        DigestSigner ds = new DigestSigner(sha256k);
        // init(false, ...) puts the signer in verification mode; the source data is then hashed
        // and checked inside verifySignature.
        ds.init(false,rsaKey);
        ds.update(pSourceData,0,pSourceData.length);
        boolean result = ds.verifySignature(pSignedData,ifExplicit);
        return result;
    }

    /**
     * Writes the modulus and then the exponent as length-prefixed fields, the layout the static
     * getRSAKeyParameters reader expects; on IOException both streams are closed and null is
     * returned.
     */
    private byte[] getRSAKeyParameters(RSAKeyParameters rsa){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try{
            byte[] baN = rsa.getModulus().toByteArray();
            dos.writeInt(baN.length);
            dos.write(baN);
            byte[] bae = rsa.getExponent().toByteArray();
            dos.writeInt(bae.length);
            dos.write(bae);
            byte[] result = bos.toByteArray();
            bos.close();
            dos.close();
            return result;
        }catch (IOException e){
            try{
                bos.close();
                dos.close();
            }catch(IOException e1){
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes all eight CRT fields in the fixed order the private reader consumes. Each field is a
     * big-endian int length from writeInt followed by the two's-complement bytes. A 1024-bit
     * modulus with its top bit set therefore takes 4 + 129 bytes, because toByteArray adds a
     * leading zero sign byte.
     */
    private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters key){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try{
            byte[] bos_modu = key.getModulus().toByteArray();
            dos.writeInt(bos_modu.length);
            dos.write(bos_modu);
            byte[] bos_pub_exp = key.getPublicExponent().toByteArray();
            dos.writeInt(bos_pub_exp.length);
            dos.write(bos_pub_exp);
            byte[] bos_pri_exp = key.getExponent().toByteArray();
            dos.writeInt(bos_pri_exp.length);
            dos.write(bos_pri_exp);
            byte[] bos_p = key.getP().toByteArray();
            dos.writeInt(bos_p.length);
            dos.write(bos_p);
            byte[] bos_q = key.getQ().toByteArray();
            dos.writeInt(bos_q.length);
            dos.write(bos_q);
            byte[] bos_dp = key.getDP().toByteArray();
            dos.writeInt(bos_dp.length);
            dos.write(bos_dp);
            byte[] bos_dq = key.getDQ().toByteArray();
            dos.writeInt(bos_dq.length);
            dos.write(bos_dq);
            byte[] bos_qInv = key.getQInv().toByteArray();
            dos.writeInt(bos_qInv.length);
            dos.write(bos_qInv);
            byte[] result = bos.toByteArray();
            bos.close();
            dos.close();
            return result;
        }catch(IOException e){
            try{
                bos.close();
                dos.close();
            }catch(IOException e1){
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the fields back in exactly the order the encoder writes them; changing the order on
     * only one side silently builds a key from swapped values. Each length comes from readInt, so
     * a missing field ends in EOFException.
     */
    private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream bais)throws IOException{
        DataInputStream dis = new DataInputStream(bais);
        byte[] len = new byte[dis.readInt()];
        dis.read(len);
        BigInteger mod = new BigInteger(len);
        byte[] len_pub = new byte[dis.readInt()];
        dis.read(len_pub);
        BigInteger pub = new BigInteger(len_pub);
        byte[] len_pri = new byte[dis.readInt()];
        dis.read(len_pri);
        BigInteger pri = new BigInteger(len_pri);
        byte[] len_p = new byte[dis.readInt()];
        dis.read(len_p);
        BigInteger p = new BigInteger(len_p);
        byte[] len_q = new byte[dis.readInt()];
        dis.read(len_q);
        BigInteger q = new BigInteger(len_q);
        byte[] len_dp = new byte[dis.readInt()];
        dis.read(len_dp);
        BigInteger dp = new BigInteger(len_dp);
        byte[] len_dq = new byte[dis.readInt()];
        dis.read(len_dq);
        BigInteger dq = new BigInteger(len_dq);
        byte[] len_qInv = new byte[dis.readInt()];
        dis.read(len_qInv);
        BigInteger qInv = new BigInteger(len_qInv);
        dis.close();
        RSAPrivateCrtKeyParameters result = new RSAPrivateCrtKeyParameters(mod,pub,pri,p,q,dp,dq,qInv);
        return result;
    }

    /**
     * Public counterpart of the private reader: it reads two length-prefixed fields, modulus then
     * exponent, and always builds a non-private key object.
     */
    public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bais)throws IOException{
        DataInputStream dis = new DataInputStream(bais);
        byte[] len_N = new byte[dis.readInt()];
        dis.read(len_N);
        BigInteger N = new BigInteger(len_N);
        byte[] len_e = new byte[dis.readInt()];
        dis.read(len_e);
        BigInteger e=new BigInteger(len_e);
        RSAKeyParameters result = new RSAKeyParameters(false,N,e);
        dis.close();
        return result;
    }

    /**
     * Stores the algorithm names and the given key length in parm; keyID is not used.
     */
    public void initParam(int keyID, int initParam) {
        ParamAsymm parm = new ParamAsymm();
        parm.setDisymAlg(DISALG);
        parm.setDisymLen(initParam);
        parm.setDisymHashAlg(ALGSIGN);
        this.parm = parm;
    }

    /**
     * Opens the PKCS#12 data with the PIN converted through the platform default charset. It
     * returns true when the first alias holding a key entry also has a certificate. No key entry,
     * or a key entry without a certificate, gives false; a wrong PIN or malformed data is reported
     * as code 1026.
     */
    public boolean isP12CertSupported(byte[] pfx, byte[] pin) throws WSecurityEngineException {
        Certificate certificate = null;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ByteArrayInputStream bis = new ByteArrayInputStream(pfx);
            ks.load(bis, (new String(pin)).toCharArray());
            Enumeration enumas = ks.aliases();

            while(enumas.hasMoreElements()) {
                String keyAlias = (String)enumas.nextElement();
                if (ks.isKeyEntry(keyAlias)) {
                    certificate = ks.getCertificate(keyAlias);
                    // Only the first key entry is examined; later aliases are skipped.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1026, e);
        }
        return certificate != null;
    }

    /**
     * Parses a DER X.509 certificate, reads its subject public key as an RSAPublicKey SEQUENCE and
     * returns that structure re-encoded, which is the input format verify expects. Any parse
     * failure, or a key that is not such a SEQUENCE, yields null.
     */
    public byte[] getPubKeyByCert(byte[] cert){
        ByteArrayInputStream bis = new ByteArrayInputStream(cert);
        ASN1InputStream aInput = new ASN1InputStream(bis);
        try{
            ASN1Sequence lASN1Sequence = (ASN1Sequence)aInput.readObject();
            X509CertificateStructure lx509 = new X509CertificateStructure(lASN1Sequence);
            RSAPublicKeyStructure rsaPublicKeyStructure = new RSAPublicKeyStructure((ASN1Sequence) lx509.getSubjectPublicKeyInfo().getPublicKey());
            return rsaPublicKeyStructure.getEncoded();
        }catch(Exception e){
            return null;
        }finally {
            try{
                // Closing in finally releases the ASN.1 stream on both the success path and the
                // null path.
                aInput.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}

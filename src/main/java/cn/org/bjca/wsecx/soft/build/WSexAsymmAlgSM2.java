/*
 * Implements the asymmetric-algorithm interface for SM2 by handing key generation, encryption,
 * decryption and hashing to Sm2Service and reading keys out of DER X.509 certificates. Generated
 * public keys are re-encoded as a 65-byte uncompressed point, 0x04 followed by 32-byte x and y,
 * which is one of the lengths getKeyAlg reports as 256-bit.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.cipher.sm2.Sm2KeyPair;
import cn.org.bjca.wsecx.soft.cipher.sm2.Sm2Service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Hashtable;

public class WSexAsymmAlgSM2 implements IWSexAsymmAlg{
	private static final String DISALG = "SM2";
	private static final String ALGSIGN = "SM3WITHSM2";

	/**
	 * Takes the service's first 32 public-key bytes as x and the next 32 as y, so that key must be
	 * at least 64 bytes long; the private key is returned as the service gives it.
	 */
	public Hashtable<String, byte[]> generateKeyPair() {
		new SecureRandom();
        Sm2KeyPair keyPair =new Sm2Service().generateKeyPair();
		byte[] publicKey64 = keyPair.getPublicKey();//公钥
		byte[] privateKey64 = keyPair.getPrivateKey();//私钥
		Hashtable<String, byte[]> authKeyPair = new Hashtable<>();
		byte[] x=new byte[32];
		byte[] y=new byte[32];
		System.arraycopy(publicKey64,0,x,0,32);
		System.arraycopy(publicKey64,32,y,0,32);
		BigInteger x1=new BigInteger(1, x);
		BigInteger y1=new BigInteger(1, y);
		 authKeyPair.put("PUBLICKEY", Arrays.byteArrayConcat(new byte[]{0x04},
	                asUnsignedByteArray( x1),
	                asUnsignedByteArray( y1)));
		authKeyPair.put("PRIVATEKEY", privateKey64);
		return authKeyPair;
	}

	/**
	 * Produces the same encodings as generateKeyPair.
	 */
	public Hashtable<String, byte[]> generateKeyPairJNI() {
		new SecureRandom();
		Sm2KeyPair keyPair =new Sm2Service().generateKeyPair();
		byte[] publicKey64=keyPair.getPublicKey();//公钥
		byte[] privateKey64=keyPair.getPrivateKey();//私钥
		Hashtable<String, byte[]> authKeyPair = new Hashtable<>();
		byte[] x=new byte[32];
		byte[] y=new byte[32];
		System.arraycopy(publicKey64,0,x,0,32);
		System.arraycopy(publicKey64,32,y,0,32);
		BigInteger x1=new BigInteger(1, x);
		BigInteger y1=new BigInteger(1, y);
		authKeyPair.put("PUBLICKEY", Arrays.byteArrayConcat(new byte[]{0x04},
				asUnsignedByteArray( x1),
				asUnsignedByteArray( y1)));
		authKeyPair.put("PRIVATEKEY", privateKey64);
		return authKeyPair;
	}

	/**
	 * Encrypts sourcedata for the holder of the DER X.509 certificate cert. An unreadable
	 * certificate gives code 1017, and the ASN.1 stream is closed either way.
	 */
	public byte[] encrypt(byte[] sourcedata, byte[] cert )
			throws WSecurityEngineException {
		ByteArrayInputStream bai = new ByteArrayInputStream(cert);
		ASN1InputStream asn1 = new ASN1InputStream(bai);
		try {
			ASN1Sequence asn = (ASN1Sequence) asn1.readObject();
			X509CertificateStructure X509Cert = new X509CertificateStructure(asn);

			Sm2Service sm2Service = new Sm2Service();
			byte[] cipherText = sm2Service.encryptForCertificate(X509Cert, sourcedata);

			return cipherText;

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WSecurityEngineException(1017, e1);
		}finally {
			try {
				asn1.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Passes cert first and sourcedata second to Sm2Service.decrypt and returns its result
	 * unchanged.
	 */
	public byte[] decrypt(byte[] sourcedata, byte[] cert )
			throws WSecurityEngineException {
		Sm2Service sm2Service = new Sm2Service();
        return sm2Service.decrypt(cert,sourcedata);
	}

	public void initParam(int certAlg, int keyLen) {
		ParamAsymm parm = new ParamAsymm();
		parm.setDisymAlg(DISALG);
		parm.setDisymLen(keyLen);
		parm.setDisymHashAlg(ALGSIGN);

	}


	/**
	 * Always throws code 1004.
	 */
	public CertKey parseP12(String path, int type, byte[] certSn, int keyLen, byte[] certPassword)
			throws WSecurityEngineException {
		throw new WSecurityEngineException(1004, "no implement method");
	}

	/**
	 * Returns the raw subject public key bit-string bytes, usually the 65-byte point for SM2, or
	 * null if parsing throws.
	 */
	public byte[] getPubKeyByCert(byte[] certStr) {
		ByteArrayInputStream bai = new ByteArrayInputStream(certStr);
		ASN1InputStream asn1 = new ASN1InputStream(bai);
		try {
			ASN1Sequence asn = (ASN1Sequence) asn1.readObject();
			X509CertificateStructure X509Cert = new X509CertificateStructure(asn);
			byte[] pubinfo = X509Cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
			return pubinfo;
		} catch (Exception e1) {
		} finally {
			try {
				asn1.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public X509CertificateStructure getCert(byte[] certStr) {
		ByteArrayInputStream bai = new ByteArrayInputStream(certStr);
		ASN1InputStream asn1 = new ASN1InputStream(bai);
		try {
			ASN1Sequence asn = (ASN1Sequence) asn1.readObject();
			X509CertificateStructure X509Cert = new X509CertificateStructure(asn);
			return X509Cert;
		} catch (Exception e1) {
		} finally {
			try {
				asn1.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Reports 65 or 66 key bytes as "SM2-256" and any other length as its byte count, so a 40-byte
	 * key gives "SM2-40".
	 */
	public String getKeyAlg(byte[] certStr) {
		byte[] pub = getPubKeyByCert(certStr);
		if (pub == null)
			return DISALG + "-NULL";
		else if(pub.length == 66 || pub.length == 65)
			return DISALG + "-" + 256;
		else
			return DISALG + "-" + pub.length;
	}

	/**
	 * pin is parsed as a DER certificate, and its public key bytes (null if it cannot be parsed)
	 * go with data to hashWithPublicKey.
	 */
	public byte[] derHash(byte[] data, byte[] pin)
			 {
		byte[] publickey = getPubKeyByCert(pin);
		Sm2Service sm2Service = new Sm2Service();
		return sm2Service.hashWithPublicKey(data, publickey);

	}
	/**
	 * Yields exactly 32 bytes for any value below 2^256. A 32-byte toByteArray with the top bit
	 * clear is padded to 33 and loses the added zero, and a 33-byte one with a zero sign byte
	 * loses that byte.
	 */
	private static byte[] asUnsignedByteArray(BigInteger value)
	{
		byte[] bytes = value.toByteArray();
		if (bytes.length < 33)
		{
			// 坐标固定为 32 字节：左补 0 到 33 字节，再由下面去掉首字节
			bytes = Arrays.byteArrayConcat(new byte[33 - bytes.length], bytes);
		}
		if (bytes[0] == 0)
		{
			byte[] tmp = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, tmp, 0, tmp.length);
			return tmp;
		}
		return bytes;
	}
}

/*
 * Provides RSA key generation, PKCS#1 v1.5 encryption and decryption, and certificate parsing for
 * the engine. Key pairs come back in a Hashtable under PUBLICKEY and PRIVATEKEY. They use a
 * length-prefixed layout in which each BigInteger is a 4-byte big-endian length followed by its
 * two's-complement bytes, except the private key from generateKeyPairJNI, which is DER
 * PrivateKeyInfo. encrypt takes the public key out of a DER X.509 certificate, while decrypt reads
 * the private key in the length-prefixed layout, so the writer and reader methods must keep the
 * same field order. initParam must run before either key-generation method, since it is the only
 * place parm is set.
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
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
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

public class WSexAsymmAlgRSA2048 implements IWSexAsymmAlg {
	private static final String DISALG = "RSA";
	private static final String ALGSIGN = "SHA256WITHRSA";
	/**
	 * Key settings set by initParam. It stays null until then, so generating a key pair first
	 * fails with a NullPointerException.
	 */
	private ParamAsymm parm;

	/**
	 * Creates a key pair of parm's bit length with public exponent 65537. The public blob holds
	 * modulus then exponent, and the private blob holds the eight CRT fields that decrypt reads
	 * back.
	 */
	public Hashtable<String, byte[]> generateKeyPair() {
		Hashtable<String, byte[]> authKeyPair = new Hashtable<>();
		SecureRandom random = new SecureRandom();
		BigInteger publicExponent = BigInteger.valueOf(65537L);

		RSAKeyGenerationParameters rsaKeyPairParam = new RSAKeyGenerationParameters(
				publicExponent, random, parm.getDisymLen(), 20);

		RSAKeyPairGenerator rsaKeyGenerator = new RSAKeyPairGenerator();

		rsaKeyGenerator.init(rsaKeyPairParam);
		AsymmetricCipherKeyPair keyPair = rsaKeyGenerator.generateKeyPair();
		RSAPrivateCrtKeyParameters priParam = (RSAPrivateCrtKeyParameters) keyPair.getPrivate();

		byte[] pub = getRSAKeyParameters((RSAKeyParameters) keyPair.getPublic());
		byte[] priv = getRSAPrivateCrtKeyParameters(priParam);

		authKeyPair.put("PUBLICKEY", pub);
		authKeyPair.put("PRIVATEKEY", priv);
		return authKeyPair;
	}

	/**
	 * Generates the key the same way as generateKeyPair, but returns the private key as DER PKCS#8
	 * PrivateKeyInfo wrapping a PKCS#1 RSAPrivateKey with rsaEncryption and NULL parameters.
	 * decrypt in this class does not read that form.
	 */
	public Hashtable<String, byte[]> generateKeyPairJNI() {
		Hashtable<String, byte[]> authKeyPair = new Hashtable<>();
		SecureRandom random = new SecureRandom();
		BigInteger publicExponent = BigInteger.valueOf(65537L);

		RSAKeyGenerationParameters rsaKeyPairParam = new RSAKeyGenerationParameters(
				publicExponent, random, parm.getDisymLen(), 20);

		RSAKeyPairGenerator rsaKeyGenerator = new RSAKeyPairGenerator();

		rsaKeyGenerator.init(rsaKeyPairParam);
		AsymmetricCipherKeyPair keyPair = rsaKeyGenerator.generateKeyPair();
		RSAPrivateCrtKeyParameters priParam = (RSAPrivateCrtKeyParameters) keyPair.getPrivate();

		byte[] pub = getRSAKeyParameters((RSAKeyParameters) keyPair.getPublic());
		getRSAPrivateCrtKeyParameters(priParam);

		PrivateKeyInfo privateKeyStructure = new PrivateKeyInfo(
				new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
				new RSAPrivateKeyStructure(priParam.getModulus(), priParam.getPublicExponent(), priParam.getExponent(), priParam.getP(), priParam.getQ(), priParam.getDP(), priParam.getDQ(), priParam.getQInv()).toASN1Object());

		authKeyPair.put("PUBLICKEY", pub);
		authKeyPair.put("PRIVATEKEY", privateKeyStructure.getDEREncoded());
		return authKeyPair;
	}

	/**
	 * Encrypts one PKCS#1 v1.5 block under the RSA key of a DER X.509 certificate. With a 2048-bit
	 * modulus, the input may be at most 245 bytes and the output is one 256-byte block. Parse
	 * failures map to code 1017 and cipher failures to 1028.
	 */
	public byte[] encrypt(byte[] sourceData, byte[] certStr) throws WSecurityEngineException {
		ByteArrayInputStream bai = new ByteArrayInputStream(certStr);
		ASN1InputStream asn1 = new ASN1InputStream(bai);
		try {
			ASN1Sequence asn = (ASN1Sequence) asn1.readObject();
			X509CertificateStructure X509Cert = new X509CertificateStructure(asn);
			// getPublicKey parses the subject key bit string as ASN.1, which for RSA is the
			// RSAPublicKey sequence of modulus and exponent.
			RSAPublicKeyStructure pubInfo = new RSAPublicKeyStructure(
					(ASN1Sequence) X509Cert.getSubjectPublicKeyInfo().getPublicKey());
			RSAKeyParameters pubParam = new RSAKeyParameters(false, pubInfo.getModulus(),
					pubInfo.getPublicExponent());
			RSAEngine eng = new RSAEngine();
			AsymmetricBlockCipher engine = new PKCS1Encoding(eng);
			engine.init(true, pubParam);
			byte[] data = engine.processBlock(sourceData, 0, sourceData.length);
			return data;

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WSecurityEngineException(1017, e1);
		} catch (InvalidCipherTextException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(1028, e);
		}

	}

	/**
	 * Reverses encrypt. uSession must hold the private key in the length-prefixed layout from
	 * generateKeyPair, and sourceData must hold one ciphertext block. A truncated key blob gives
	 * code 1017, and a block whose padding fails to check gives 1025.
	 */
	public byte[] decrypt(byte[] sourceData, byte[] uSession) throws WSecurityEngineException {
		ByteArrayInputStream bai = new ByteArrayInputStream(uSession);
		try {
			RSAPrivateCrtKeyParameters priParam = getRSAPrivateCrtKeyParameters(bai);
			RSAEngine eng = new RSAEngine();
			AsymmetricBlockCipher engine = new PKCS1Encoding(eng);
			engine.init(false, priParam);
			byte[] data = engine.processBlock(sourceData, 0, sourceData.length);
			return data;
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WSecurityEngineException(1017, e1);
		} catch (InvalidCipherTextException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(1025, e);
		}
	}

	/**
	 * Serializes modulus then exponent. A 2048-bit modulus with its top bit set gets a zero sign
	 * byte from toByteArray (4+257 bytes), and 65537 becomes 01 00 01 (4+3 bytes), for 268 bytes
	 * in all. Returns null only if writing to the in-memory stream throws.
	 */
	private byte[] getRSAKeyParameters(RSAKeyParameters pubkey) {
		
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream oos = new DataOutputStream(bao);
		try {
			byte[] buffer = pubkey.getModulus().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);
			buffer = pubkey.getExponent().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);
			byte[] pubkeybyte = bao.toByteArray();
			bao.close();
			oos.close();
			return pubkeybyte;
		} catch (IOException ex) {

			try {
				bao.close();
				oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}

		return null;

	}

	/**
	 * Writes n, e, d, p, q, dP, dQ, qInv in that order with the same length prefixes. The stream
	 * reader below must read them in exactly this order, or every field shifts and the key is
	 * wrong.
	 */
	private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters key) {

		
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream oos = new DataOutputStream(bao);
		try {

			byte[] buffer = key.getModulus().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);

			buffer = key.getPublicExponent().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);

			buffer = key.getExponent().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);

			buffer = key.getP().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);

			buffer = key.getQ().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);

			buffer = key.getDP().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);

			buffer = key.getDQ().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);

			buffer = key.getQInv().toByteArray();
			oos.writeInt(buffer.length);
			oos.write(buffer);
			byte[] prikeybyte = bao.toByteArray();
			bao.close();
			oos.close();
			return prikeybyte;
		} catch (IOException ex) {
			try {
				bao.close();
				oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();

		}

		return null;

	}

	/**
	 * Reads back the eight fields written by the method above. A stream that ends before a length
	 * makes readInt throw EOFException, which decrypt reports as code 1017.
	 */
	private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream bai)
			throws IOException {
		DataInputStream ois = new DataInputStream(bai);
		int num = ois.readInt();
		byte[] buffer = new byte[num];
		ois.read(buffer);
		BigInteger Modulus = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger PublicExponent = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger PrivateExponent = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger P = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger Q = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger DP = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger DQ = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger QInv = new BigInteger(buffer);

		ois.close();

		return new RSAPrivateCrtKeyParameters(Modulus, PublicExponent, PrivateExponent,
				P, Q, DP, DQ, QInv);

	}

	/**
	 * Parses the two-field blob built by getRSAKeyParameters(RSAKeyParameters) into public key
	 * parameters; the false flag marks them as not private.
	 */
	public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bai)
			throws IOException {

		DataInputStream ois = new DataInputStream(bai);

		int num = ois.readInt();
		byte[] buffer = new byte[num];
		ois.read(buffer);
		BigInteger modulus = new BigInteger(buffer);

		num = ois.readInt();
		buffer = new byte[num];
		ois.read(buffer);
		BigInteger publicExponent = new BigInteger(buffer);

		
		RSAKeyParameters parm = new RSAKeyParameters(false, modulus, publicExponent);
		ois.close();
		return parm;

	}

	/**
	 * Replaces parm with a fresh ParamAsymm holding RSA, keyLen bits and SHA256WITHRSA, so the
	 * next key pair uses the latest keyLen.
	 */
	public void initParam(int certAlg, int keyLen) {

		ParamAsymm parm = new ParamAsymm();
		parm.setDisymAlg(DISALG);
		parm.setDisymLen(keyLen);
		parm.setDisymHashAlg(ALGSIGN);
		this.parm = parm;

	}

	/**
	 * Loads p12 as PKCS#12, turning the password bytes into characters with the platform default
	 * charset. Returns false when there is no key entry. Any load failure, including a wrong
	 * password, becomes code 1026.
	 */
	public boolean isP12CertSupported(byte[] p12, byte[] password) throws WSecurityEngineException {
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");

			ByteArrayInputStream bai = new ByteArrayInputStream(p12);
			keyStore.load(bai, new String(password).toCharArray());
			// List all the alias
			Enumeration<String> e = keyStore.aliases();
			String alias;
			// Only the first key entry is checked
			while (e.hasMoreElements()) {
				alias = e.nextElement();
				if (keyStore.isKeyEntry(alias)) {

					Certificate cert = keyStore.getCertificate(alias);

					return cert != null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new WSecurityEngineException(1026, e);
		}
		return false;
	}

	/**
	 * Returns the DER RSAPublicKey (modulus, exponent) from a DER certificate, or null if parsing
	 * throws anything; the stream is closed in every case.
	 */
	public byte[] getPubKeyByCert(byte[] certStr) {
		ByteArrayInputStream bai = new ByteArrayInputStream(certStr);
		ASN1InputStream asn1 = new ASN1InputStream(bai);
		try {
			ASN1Sequence asn = (ASN1Sequence) asn1.readObject();
			X509CertificateStructure X509Cert = new X509CertificateStructure(asn);
			RSAPublicKeyStructure pubInfo = new RSAPublicKeyStructure(
					(ASN1Sequence) X509Cert.getSubjectPublicKeyInfo().getPublicKey());
			return pubInfo.getEncoded();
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
	 * Always returns null.
	 */
	public CertKey parseP12(String path, int type, byte[] certSn, int certAlg, byte[] password) throws WSecurityEngineException {
		return null;
	}

	/**
	 * Names the key by its modulus size, the first element of RSAPublicKey, so a 2048-bit modulus
	 * gives "RSA-2048". An unreadable certificate gives "RSA-NULL".
	 */
	public String getKeyAlg(byte[] certStr) {
		byte[] pubb = getPubKeyByCert(certStr);

		if (pubb == null)
			return DISALG + "-NULL";
		ASN1InputStream asn1 = new ASN1InputStream(pubb);
		try {
			ASN1Sequence keySeq = (ASN1Sequence) asn1.readObject();

			Enumeration<?> em = keySeq.getObjects();

			// getPositiveValue reads the integer as unsigned, so a leading sign byte does not add
			// to bitLength.
			return DISALG + "-" + DERInteger.getInstance(em.nextElement()).getPositiveValue().bitLength();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return DISALG + "-NULL";
	}

	/**
	 * Returns null rather than throwing when the certificate cannot be parsed.
	 */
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
}

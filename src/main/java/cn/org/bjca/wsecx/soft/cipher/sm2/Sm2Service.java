/*
 * Turns the provider's status-prefixed results into plain values. Most calls read the first 4
 * bytes as a status, return null or false when it is nonzero, and otherwise copy out what follows.
 * sign digests with the fixed user id, signs through the provider and DER-encodes r and s as a
 * SEQUENCE of two INTEGERs. verify decodes that SEQUENCE back into a 64-byte r||s before passing
 * it to the provider.
 */
package cn.org.bjca.wsecx.soft.cipher.sm2;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DEROutputStream;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.BigIntegers;
import cn.org.bjca.wsecx.outter.util.MathUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * 
 * SM2签名、验签、加解密及DER编解码
 * 
 */
public class Sm2Service {

	/**
	 * Fixed user id fed into every digest here; signing and verifying must use the same value, or
	 * the hashes differ.
	 */
	private static final byte[] userId = "1234567812345678".getBytes();
	private Sm2Api provider = null;
	
	public Sm2Service(){
		this.provider = Sm2Provider.getInstance();
	}
	

	/**
	 * SM2签名，返回DER编码的签名值(r, s)
	 * @throws IOException
	 */
	public byte[] sign(byte[] privateKey,byte[] publicKey,byte[] message,boolean havePriviateKey) throws IOException {
		// 做摘要运算
		byte[] digest = provider.digest(privateKey,publicKey,userId);
		// A nonzero status word in the first 4 bytes means the provider failed.
		if (MathUtil.byte2int(digest, 0) != 0) {
			return null;
		}
		int hash_len = digest.length-4;
		byte[] hash = new byte[hash_len];
		System.arraycopy(digest, 4, hash, 0, hash_len);
		
		// With havePriviateKey false, the 32-byte digest is passed in the private key's place.
		byte[] priviateKey = havePriviateKey?privateKey:hash;
		byte[] sigRes = provider.sign(257, priviateKey, message);
		if (MathUtil.byte2int(sigRes, 0) != 0) {
			return null;
		}
		byte[] r = new byte[32];
		byte[] s = new byte[32];
		// The result is status(4) + r(32) + s(32), so r starts at offset 4 and s at offset 36.
		System.arraycopy(sigRes, 4, r, 0, 32);
		System.arraycopy(sigRes, 36, s, 0, 32);
	
		// Sign 1 reads the bytes as non-negative, so a leading byte of 0x80 or more still gives a
		// positive INTEGER.
		DERInteger R = new DERInteger(new BigInteger(1, r));
		DERInteger S = new DERInteger(new BigInteger(1, s));
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(R);
		v.add(S);
		DERSequence sequence = new DERSequence(v);
		byte[] rawSignature = encodeDer(sequence);
		return rawSignature;
	}

	/**
	 * SM2验签，signData为DER编码的签名值(r, s)
	 * @throws IOException
	 */
	public boolean verify(byte[] publicKey,byte[] userIdentify,byte[] signData,boolean havePublicKey) throws IOException {
		byte[] cpk = new byte[64];
		// Skips the key's first byte and keeps the 64-byte x||y; the array must hold at least 65
		// bytes.
		System.arraycopy(publicKey, 1, cpk, 0, 64);
		byte[] digest = provider.digest(userIdentify, cpk,userId);
		if (MathUtil.byte2int(digest, 0) != 0) {
			return false;
		}
		int sm2_hash_len = digest.length-4;
		byte[] sm2_hash = new byte[sm2_hash_len];
		System.arraycopy(digest, 4, sm2_hash, 0, sm2_hash_len);

		
		// The casts fail with ClassCastException unless signData decodes to a SEQUENCE whose first
		// two elements are INTEGERs.
		ASN1Sequence seq = (ASN1Sequence) decodeDer(signData);
		DERInteger derR = (DERInteger) seq.getObjectAt(0);
		DERInteger derS = (DERInteger) seq.getObjectAt(1);
		byte[] R = BigIntegers.asUnsignedByteArray(derR.getValue());
		byte[] S = BigIntegers.asUnsignedByteArray(derS.getValue());

		byte[] rs = new byte[64];
		// asUnsignedByteArray drops leading zero bytes, so each value is right-aligned in its
		// 32-byte half: a 31-byte r lands at rs[1..31] with rs[0] left 0.
		System.arraycopy(R, 0, rs, 32 - R.length, R.length);
		System.arraycopy(S, 0, rs, 64 - S.length, S.length);
		
		byte[] verifyRv = provider.verify(257, sm2_hash, rs, cpk);
		
		return MathUtil.byte2int(verifyRv, 0) == 0 ? true : false;
	}

	public byte[] encryptForCertificate(X509CertificateStructure certificate, byte[] data) {
		byte[] publicData = certificate.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
		byte[] cpk = new byte[64];
		System.arraycopy(publicData, 1, cpk, 0, 64);
		byte[] response = provider.encrypt(cpk, data);
		if (MathUtil.byte2int(response, 0) != 0) {
			return null;
		}
		// The payload is everything after the 4-byte status.
		int i = response.length - 4;
		byte[] result = new byte[i];
		System.arraycopy(response, 4, result, 0, i);
		return result;
	}

	public byte[] encrypt(byte[] encryptPublicKey, byte[] data) {
		byte[] response = provider.encrypt(encryptPublicKey, data);
		if (MathUtil.byte2int(response, 0) != 0) {
			return null;
		}
		int i = response.length - 4;
		byte[] result = new byte[i];
		System.arraycopy(response, 4, result, 0, i);
		return result;
	}

	public Sm2KeyPair generateKeyPair() {
		Sm2KeyPair keyPair = new Sm2KeyPair();
		byte[] publicKey = new byte[64];
		byte[] privateKey = new byte[32];
		byte[] genKeyRes = provider.generateKeyPair();
		int rv = MathUtil.getFirstIntFromByteArray(genKeyRes, 0);
		if (rv != 0) {
			// Logs the status in hex and returns null instead of a key pair.
			System.err.println("sm2GenKeyPair failed, rv[0x" + Integer.toHexString(rv) + "]");
			return null;
		}
		// The public key is at offsets 4 to 67, the private key at 68 to 99.
		System.arraycopy(genKeyRes, 4, publicKey, 0, 64);
		System.arraycopy(genKeyRes, 68, privateKey, 0, 32);
		keyPair.setPrivateKey(privateKey);
		keyPair.setPublicKey(publicKey);
		return keyPair;
	}

	/**
	 * 对ASN1对象进行编码成DER格式的数据
	 * @param object
	 * 			ASN1对象
	 * @return
	 * 			返回编码后的数据
	 * @throws IOException
	 */
	public static byte[] encodeDer(DEREncodable object) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DEROutputStream der = new DEROutputStream(out);
		der.writeObject(object);
		// Bytes are taken before close, which has no effect on a ByteArrayOutputStream.
		byte[] bt = out.toByteArray();
		out.close();
		return bt;
	}
	
	
	/**
	 * 对DER数据进行解码得到ASN1对象，进行后续操作
	 * @param derData
	 * 			DER编码的数据
	 * @return
	 * 			返回解码后的ASN1对象
	 * @throws IOException
	 */
	public static DERObject decodeDer(byte[] derData) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(derData);
		ASN1InputStream bIn = new ASN1InputStream(in);
		// Reads only the first ASN.1 object; any bytes after it are not read.
		DERObject object = bIn.readObject();
		return object;
	}


	public byte[] decrypt(byte[] encryptPrivateKey, byte[] data) {
		byte[] res = provider.decrypt(encryptPrivateKey, data);
		if (MathUtil.byte2int(res, 0) != 0) {
			return null;
		}
		int i = res.length - 4;
		byte[] result = new byte[i];
		System.arraycopy(res, 4, result, 0, i);
		return result;
	}

	/**
	 * 按SM2规范加入公钥(04||x||y)与用户标识后计算SM3摘要
	 */
	public byte[] hashWithPublicKey(byte[] data, byte[] publicKey) {
		byte[] cpk = new byte[64];
		System.arraycopy(publicKey, 1, cpk, 0, 64);
		// The status word is not checked here; bytes 4 to 35 are copied as the digest.
		byte[] res = provider.digest(data, cpk, userId);
		byte[] result = new byte[32];
		System.arraycopy(res, 4, result, 0, 32);
		return result;
	}

}

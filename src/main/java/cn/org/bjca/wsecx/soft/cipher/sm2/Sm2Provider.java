/*
 * Adapts SM2Curve and SM3Digest to the Sm2Api layout, putting a 4-byte status from MathUtil before
 * each result. getInstance hands out one shared instance, but every operation builds its own
 * SM2Curve, so no curve state carries between calls. encrypt and decrypt set status 1 when the
 * curve yields no result; sign, generateKeyPair and digest always set status 0.
 */
package cn.org.bjca.wsecx.soft.cipher.sm2;

import org.bouncycastle.math.ec.ECPoint;
import cn.org.bjca.wsecx.outter.util.MathUtil;
import cn.org.bjca.wsecx.soft.cipher.SM3Digest;

import java.io.IOException;

/**
 * 国密算法提供器
 */
public class Sm2Provider implements Sm2Api {

	private static Sm2Provider instance;
	public static Sm2Provider getInstance(){
		// Created on first use; the second check inside the lock stops two threads that both saw
		// null from each creating one.
		if(instance == null){
			synchronized (Sm2Provider.class) {
				if(instance == null){
					instance = new Sm2Provider();
				}
			}
		}
		return instance;
	}

	@Override
	public byte[] encrypt(byte[] publicKey, byte[] message) {
		byte[] result = new SM2Curve().encrypt(publicKey, message);
		// A null result leaves a 4-byte array holding only status 1.
		byte[] rs = new byte[(result == null ? 0 : result.length) + 4];
		if (result != null) {
			System.arraycopy(MathUtil.intToByteArray(0), 0, rs, 0, 4);
			System.arraycopy(result, 0, rs, 4, result.length);
		} else {
			System.arraycopy(MathUtil.intToByteArray(1), 0, rs, 0, 4);
		}
		return rs;
	}

	@Override
	public byte[] decrypt(byte[] publicKey, byte[] message) {
		SM2Curve curve = new SM2Curve();
		byte[] packet = null;
		try {
			packet = curve.decrypt(publicKey, message);
		} catch (IOException e1) {
			// An IOException is printed and then handled like a null result, giving status 1.
			e1.printStackTrace();
		}
		byte[] rs = new byte[(packet == null ? 0 : packet.length) + 4];
		if (packet != null) {
			System.arraycopy(MathUtil.intToByteArray(0), 0, rs, 0, 4);
			System.arraycopy(packet, 0, rs, 4, packet.length);
		} else {
			System.arraycopy(MathUtil.intToByteArray(1), 0, rs, 0, 4);
		}
		return rs;
	}

	@Override
	public byte[] sign(int signType, byte[] publicKey, byte[] message) {
		// 68 = 4 status bytes + 64 bytes of r and s.
		byte[] rs = new byte[68];
		byte[] status = MathUtil.intToByte(0);
		byte[] signData = new SM2Curve().sign(message, publicKey);
		System.arraycopy(status, 0, rs, 0, 4);
		System.arraycopy(signData, 0, rs, 4, 64);
		return rs;
	}

	@Override
	public byte[] verify(int signType, byte[] pk, byte[] message, byte[] signature) {
		byte[] status = MathUtil.intToByte(0);
		boolean result = new SM2Curve().verify(signature, pk, message);
		if(result){
			return status;
		}else{
			return MathUtil.intToByteArray(1);
		}
	}

	@Override
	public byte[] generateKeyPair() {
		// 100 = 4 status bytes + 64-byte public key + 32-byte private key.
		byte[] result = new byte[100];
		byte[] status = MathUtil.intToByte(0);
		SM2Curve curve = new SM2Curve();
		byte[] pack = curve.generateKeyPair();
		System.arraycopy(status, 0, result, 0, 4);
		System.arraycopy(pack, 0, result, 4, 96);
		return result;
	}

	@Override
	public byte[] digest(byte[] message, byte[] publicKey, byte[] userId) {
		byte[] digest = new byte[32];
		SM2Curve curve = new SM2Curve();
		SM3Digest md = new SM3Digest();
		if (publicKey == null) {
			md.update(message, 0, message.length);
			md.doFinal(digest, 0);
		} else {
			// With a public key, its point coordinates and userId enter the SM3 state before the
			// message, so this update order must stay as is.
			ECPoint point = curve.decodePoint(publicKey);
			md.updatePublicKey(point.getX().toBigInteger(), point.getY().toBigInteger(), userId);
			md.update(message, 0, message.length);
			md.doFinal(digest, 0);
		}
		byte[] rs = new byte[36];
		System.arraycopy(MathUtil.intToByteArray(0), 0, rs, 0, 4);
		System.arraycopy(digest, 0, rs, 4, 32);
		return rs;
	}
}

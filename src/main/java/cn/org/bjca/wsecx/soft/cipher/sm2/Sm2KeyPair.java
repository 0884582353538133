/*
 * Holds an SM2 public and private key as byte arrays, stored and returned by reference without
 * copying.
 */
package cn.org.bjca.wsecx.soft.cipher.sm2;

public class Sm2KeyPair {

	private byte[] publicKey;// 公钥
	private byte[] privateKey;// 私钥

	public byte[] getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(byte[] privateKey) {
		this.privateKey = privateKey;
	}
}

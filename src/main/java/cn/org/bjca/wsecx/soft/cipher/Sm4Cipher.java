/*
 * Encrypts and decrypts byte arrays in 16-byte blocks with a 16-byte key, in ECB (1) or CBC (2)
 * mode. encrypt pads the input, checks the mode, the key and, for CBC, the IV, then passes every
 * block through the shared Sm4Block, chaining the blocks in CBC through xor. decrypt checks the
 * same inputs, runs the blocks back and strips the padding with unpad.
 */
package cn.org.bjca.wsecx.soft.cipher;

public class Sm4Cipher {

	private static final int ECB = 1;
	private static final int CBC = 2;

	/**
	 * Static, so every Sm4Cipher shares one block instance.
	 */
	private static final Sm4Block cipher = new Sm4Block();

	public byte[] encrypt(final int mode, final byte[] key, final byte[] iv, final byte[] plain) throws Exception {
		// Padding always yields a multiple of 16: 20 bytes gain twelve 0x0C bytes to make 32.
		byte[] in = pad(plain);
		if (mode != ECB && mode != CBC) {
			throw new Exception("不支持的反馈(" + mode + ")");
		} else if (key == null) {
			throw new Exception("密钥参数为空");
		} else if (key.length != 16) {
			throw new Exception("密钥长度(" + key.length + ")非法");
		} else if (in == null) {
			throw new Exception("明文参数为空");
		} else if (in.length % 16 != 0) {
			throw new Exception("明文长度(" + key.length + ")不是分组长度整数倍");
		} else {
			if (mode != ECB) {
				if (iv == null) {
					throw new Exception("初始化向量参数为空");
				} else if (iv.length != 16) {
					throw new Exception("初始化向量长度(" + iv.length + ")非法");
				}
			}
			// Copied so CBC chaining never writes into the caller's iv; in ECB, V stays null and
			// is never read.
			byte[] V = iv != null ? iv.clone() : null;
			byte[] H = new byte[in.length];
			byte[] A = new byte[16];
			for (int i = 0; i < in.length; i += 16) {
				System.arraycopy(in, i, A, 0, 16);
				if (mode == CBC) {
					A = xor(A, V);
				}
				A = cipher.crypt(true, key, A);
				if (mode == CBC) {
					// The ciphertext block becomes the next XOR value; it is cloned because the
					// next arraycopy and xor write into A in place.
					V = A.clone();
				}
				System.arraycopy(A, 0, H, i, 16);
			}
			return H;
		}
	}

	private byte[] xor(byte[] A, byte[] V) {
		for (int i = 0; i < A.length; i++) {
			A[i] = (byte) (A[i] ^ V[i]);
		}
		return A;
	}

	public byte[] decrypt(final int mode, final byte[] key, final byte[] iv, final byte[] cipher) throws Exception {
		if (mode != ECB && mode != CBC) {
			throw new Exception("不支持的反馈(" + mode + ")");
		} else if (key == null) {
			throw new Exception("密钥参数为空");
		} else if (key.length != 16) {
			throw new Exception("密钥长度(" + key.length + ")非法");
		} else if (cipher == null) {
			throw new Exception("密文参数为空");
		} else if (cipher.length % 16 != 0) {
			throw new Exception("密文长度(" + key.length + ")不是分组长度整数倍");
		} else {
			if (mode != ECB) {
				if (iv == null) {
					throw new Exception("初始化向量参数为空");
				} else if (iv.length != 16) {
					throw new Exception("初始化向量长度(" + iv.length + ")非法");
				}
			}
			byte[] V = iv != null ? iv.clone() : null;
			byte[] H = new byte[cipher.length];
			byte[] A = new byte[16];
			for (int i = 0; i < cipher.length; i += 16) {
				System.arraycopy(cipher, i, A, 0, 16);
				// The parameter named cipher shadows the static field, so this.cipher is needed to
				// reach the block instance.
				A = this.cipher.crypt(false, key, A);
				if (mode == CBC) {
					A = xor(A, V);
					// The current ciphertext block goes into V only after the old V was XORed in,
					// so the next block chains to it.
					System.arraycopy(cipher, i, V, 0, 16);
				}
				System.arraycopy(A, 0, H, i, 16);
			}
			return unpad(H);
		}
	}

	public byte[] pad(byte[] data) {
		int dataLength = data.length;
		// 计算需要填充的长度
		int fillLength;
		// Gives a pad of 1 to 16 bytes: 5 bytes gets 11, and 32 bytes gets a full block of 16.
		if (dataLength < 16) {
			fillLength = 16 - dataLength;
		} else {
			fillLength = 16 - dataLength % 16;
		}
		// 填充方法：在明文后面填充fillLength个fillLength
		if (fillLength == 0)
			fillLength = 16;
		byte[] newData = new byte[fillLength];
		for (int i = 0; i < fillLength; i++) {
			newData[i] = (byte) fillLength;
		}

		// 填充生成的新的明文
		byte[] plainText = new byte[dataLength + newData.length];
		System.arraycopy(data, 0, plainText, 0, dataLength);
		System.arraycopy(newData, 0, plainText, dataLength, newData.length);
		return plainText;
	}

	public byte[] unpad(byte[] data) {
		int dataLength = data.length;
		// 最后一位的是填充的长度
		int paddedLength = data[dataLength - 1];
		// The last byte gives the pad length: 32 bytes ending in 0x0C leave 20.
		byte[] plainText = new byte[dataLength - paddedLength];
		for (int i = 0; i < dataLength - paddedLength; i++)
			plainText[i] = data[i];
		return plainText;
	}
}

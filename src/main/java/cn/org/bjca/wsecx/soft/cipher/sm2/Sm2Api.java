package cn.org.bjca.wsecx.soft.cipher.sm2;

/**
 * SM2算法接口。
 * 各方法返回数据的前4字节为状态码，0表示成功。
 */
public interface Sm2Api {
	

	/**
	 * 计算摘要；publicKey不为空时，先按SM2规范加入公钥与用户标识
	 * 
	 * @return
	 * 			状态码（4）+摘要（32）
	 */
	byte[] digest(byte[] message,byte[] publicKey,byte[] userId);
	
	/**
	 * 生成公私钥对
	 * 
	 * @return
	 * 		返回数据：状态码（4）+公钥（64）+私钥（32）
	 */
	byte[] generateKeyPair();
	
	/**
	 * 签名
	 * 
	 * @return
	 * 		状态码（4）+r（32）+s（32）
	 */
	byte[] sign(int type,byte[] data1,byte[] data2);
	
	/**
	 * 验签，成功时状态码为0
	 */
	byte[] verify(int signType,byte[] pk,byte[] message,byte[] signature);
	/**
	 * 使用公钥加密内容
	 */
	byte[] encrypt(byte[] key,byte[] message);
	
	/**
	 * 使用加密的私钥解密内容
	 */
	byte[] decrypt(byte[] key,byte[] message);
	
}

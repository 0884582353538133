/*
 * Wraps SM4 encryption behind the symmetric-algorithm interface. The byte-key methods check their
 * input and call Sm4Cipher, and the string-key overloads first derive a 16-byte key from a
 * password with generateKey.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.crypto.params.DESedeParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.cipher.Sm4Cipher;

public class WSexSM4SymAlg implements IWSexSymAlg {

	/**
	 * Rejects null data with code 1020 and any key that is not 16 bytes with 1028, then encrypts
	 * with iv; any cipher exception is rethrown as 1028 carrying its message.
	 */
	public byte[] encrypt(byte[] sourceData, byte[] keymat, int type, int keylen, byte[] iv)
			throws WSecurityEngineException {
		if(sourceData == null){
			throw new WSecurityEngineException(1020, "SM4对称算法数据为空" + sourceData);
		}
		if(keymat.length != 16){
			throw new WSecurityEngineException(1028, "SM4对称算法KEY算法长度异常" + keymat.length);
		}
		try {
			Sm4Cipher sm4Cipher = new Sm4Cipher();
			return sm4Cipher.encrypt(2, keymat, iv, sourceData);
		} catch(Exception e) {
			throw new WSecurityEngineException(1028, "SM4对称KEY异常:" + e.getMessage());
		}
	}
	
	/**
	 * Runs the same checks with the same codes as encrypt, then calls Sm4Cipher.decrypt.
	 */
	public byte[] decrypt(byte[] sourceData, byte[] keymat, int type, int keylen, byte[] iv)
			throws WSecurityEngineException {
		if(sourceData == null){
			throw new WSecurityEngineException(1020, "对称算法数据为空" + sourceData);
		}
		if(keymat.length != 16){
			throw new WSecurityEngineException(1028, "对称算法KEY算法长度异常" + keymat.length);
		}
		try {
			Sm4Cipher sm4Cipher = new Sm4Cipher();
			return sm4Cipher.decrypt(2, keymat, iv, sourceData);
		} catch(Exception e) {
			throw new WSecurityEngineException(1028, "对称KEY异常:" + e.getMessage());
		}
	}
	
	public ParamSym initParam(int type, int keylen) {
		ParamSym parm = new ParamSym();
		parm.setSymAlg("SM4");
		return parm;
	}
	
	/**
	 * Derives the key with the PKCS#12 scheme over SHA-1, no salt and one iteration. 128 bits
	 * gives 16 bytes, the only length the byte-key methods accept, and a given password always
	 * yields the same key.
	 */
	public byte[] generateKey(char[] enckey) {
		PKCS12ParametersGenerator pGen = new PKCS12ParametersGenerator(new SHA1Digest());
		pGen.init(PBEParametersGenerator.PKCS12PasswordToBytes(enckey), null, 1);
		KeyParameter param = (KeyParameter) pGen.generateDerivedParameters(128);
		DESedeParameters dp = new DESedeParameters(param.getKey());
		return dp.getKey();
	}

	/**
	 * Both sides must use the same password, since the key is derived from enckey.
	 */
	public byte[] encrypt(byte[] sourceData, String enckey, int type, int encKeyLen, byte[] iv) throws WSecurityEngineException{
		byte[] keymat=generateKey(enckey.toCharArray());
		return encrypt(sourceData, keymat, type, encKeyLen, iv);
	}

	public byte[] decrypt(byte[] sourceData, String enckey, int type, int encKeyLen, byte[] iv) throws WSecurityEngineException{
		byte[] keymat=generateKey(enckey.toCharArray());
		
		return decrypt(sourceData, keymat, type, encKeyLen, iv);
	}
}

package cn.org.bjca.wsecx.soft.keystore;

import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.storage.Record;

import java.io.IOException;
import java.util.HashMap;

/**
 * 证书存储
 * 
 */
public interface CertStore2 {
	/**
	 * 
	 * 获取certAlias 下某个类型的证书
	 * 
	 * @param certAlias
	 * @param keyuse
	 * @return
	 * @throws IOException 
	 */
	Record getRecord(String certAlias, int keyuse) throws IOException;

	/**
	 * 
	 * <table1,number>
	 * 
	 * @return
	 */
	HashMap<String, Integer> getCertCounts();

	/**
	 * 
	 * 根据certalias 删除存储
	 * @param certAlias
	 */
	void removeByName(String certAlias);

	/**
	 * 
	 * 更新证书
	 * 
	 * @param certAlias
	 * @param keyuse
	 * @param der
	 * @return
	 * @throws IOException 
	 */
	boolean setCert(String certAlias, int keyuse, byte[] der) throws IOException;
	/**
	 * 保存单个密钥对，即更新或者添加
	 * @param certAlias
	 * @param certKey
	 * @return
	 * @throws IOException 
	 */
	boolean saveKey(String certAlias, CertKey certKey) throws IOException;

	/**
	 * 保存签名和加密密钥
	 * 
	 * @param certAlias
	 * @param der1
	 * @param der2
	 * @return
	 * @throws IOException 
	 */
	boolean saveCerts(String certAlias, byte[] der1, byte[] der2) throws IOException;

	/**
	 * 清除所有证书
	 */
	void clearAll();

	/**
	 * 
	 * update privateKey
	 * 
	 * @param certAlias
	 * @param keyuse
	 * @param encPriKey
	 * @return
	 * @throws IOException 
	 */
	boolean setPriKey(String certAlias, int keyuse, byte[] encPriKey) throws IOException;

}

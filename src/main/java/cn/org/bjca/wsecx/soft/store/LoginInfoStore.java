/*
 * Defines saving, loading, verifying, reading as text and clearing byte login info keyed by an
 * integer type.
 */
package cn.org.bjca.wsecx.soft.store;

/**
 * Login Information Store
 */
public interface LoginInfoStore {

	boolean verify(byte[] pin,int loginInfoType);
	void save(byte[] loginInfo,int type);
	void clear();
	byte[] load(int loginInfo);
	String readText(int loginInfoType);
}

package cn.org.bjca.wsecx.soft.store;

import java.util.Vector;

/**
 * Data Store
 *
 */
public interface DataStore {

	/**
	 * load record data from data store 
	 * @param identity the data identity
	 * @return the record data
	 */
	byte[] load(String identity);
	
	/**
	 * save record data to data store
	 * @param identity the data identity
	 * @param data the data for record
	 * @return if save is ok return 1 otherwise -1
	 */
	int save(String identity,byte[] data);
	
	/**
	 * remove record from data store
	 * @param identity the data identity for remove
	 * @return 1 when the remove is done
	 */
	int remove(String identity);
	
	/**
	 * list the all keys from data store
	 * @return the all keys in data store
	 */
	Vector<String> keys();
	
	/**
	 * clear data in data store
	 */
	void clear();
}

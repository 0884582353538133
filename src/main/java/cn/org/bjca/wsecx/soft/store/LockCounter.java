package cn.org.bjca.wsecx.soft.store;

/**
 * Lock Counter for soft key box
 */
public interface LockCounter {
	
	/**
	 * increment the lock counter
	 * @return the lock counter value
	 */
	byte increment();
	
	/**
	 * store the lock counter in data store
	 * @param value the counter value to store
	 */
	void store(byte value);
	
	/**
	 * check the lock counter is exhausted
	 * @return true - lock counter is exhausted,otherwise false
	 */
	boolean isExhausted();
	
	/**
	 * read the lock counter
	 * @return the lock counter value
	 */
	byte read();
	
	/**
	 * reset the lock counter
	 */
	void reset();
}

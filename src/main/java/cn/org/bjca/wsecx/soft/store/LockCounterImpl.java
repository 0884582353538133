/*
 * Keeps a lock counter as a single byte in record id 1 of its own record table, opening and
 * closing the store on every read and write. increment reads the value, adds one and stores it,
 * and isExhausted compares the stored value with 9.
 */
package cn.org.bjca.wsecx.soft.store;

import android.content.Context;

import cn.org.bjca.wsecx.soft.storage.Record;
import cn.org.bjca.wsecx.soft.storage.RecordStore;

public class LockCounterImpl implements LockCounter {

	private Context context;
	
	public LockCounterImpl(Context context){
		this.context = context;
	}
	
	@Override
	public byte increment() {
		byte counter = this.read();
		// Byte arithmetic wraps, so 127 plus one is stored as -128, which isExhausted treats as
		// not exhausted.
		counter++;
		this.store(counter);
		return counter;
	}

	@Override
	public boolean isExhausted() {
		byte counter = this.read();
		// Starting from 0, the ninth increment reaches 9 and makes this true.
		if(counter >= 9){
			return true;
		}
		return false;
	}
	
	@Override
	public byte read(){
		RecordStore recordStore = new RecordStore("BJCA_LOCKNO",context,false);
		Record record = recordStore.getRecordById(1);
		recordStore.close();
		if(record == null)
			return 0;
		// Only the first byte of the record is used.
		return record.getRecord()[0];
	}
	
	@Override
	public void store(byte counter){
		RecordStore recordStore = new RecordStore("BJCA_LOCKNO",context,true);
		Record record = recordStore.getRecordById(1);
		if(record == null){
			recordStore.insertRecord(new Record("0",new byte[]{counter}));
		}else{
			record.setRecord(new byte[]{counter});
			recordStore.updateRecord(record.getRecordId(), record);
		}
		recordStore.close();
	}
	
	@Override
	public void reset() {
		RecordStore recordStore = new RecordStore("BJCA_LOCKNO",context,true);
		recordStore.dropTable("BJCA_LOCKNO");
		recordStore.close();
		// After the table is dropped, 0 is stored again so that a counter record exists.
		this.store((byte)0);
	}
}

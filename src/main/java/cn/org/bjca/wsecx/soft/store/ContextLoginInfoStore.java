/*
 * Stores login information as byte arrays in its own record table, one record per integer type,
 * with the type's decimal string as the record type. Each call opens the store, does one lookup by
 * type and closes it. verify and readText are both built on load.
 */
package cn.org.bjca.wsecx.soft.store;

import android.content.Context;

import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.storage.Record;
import cn.org.bjca.wsecx.soft.storage.RecordStore;

public class ContextLoginInfoStore implements LoginInfoStore {

	private Context context;
	
	public ContextLoginInfoStore(Context context){
		this.context = context;
	}
	
	@Override
	public boolean verify(byte[] pin,int type) {
		byte[] loginInfo = this.load(type);
		if(loginInfo == null){
			return false;
		}else{
			// A type with no stored record gives false; otherwise the stored bytes must equal the
			// pin byte for byte.
			if(Arrays.areEqual(loginInfo, pin)){
				return true;
			}else{
				return false;
			}
		}
	}

	@Override
	public void save(byte[] loginInfo,int type) {
		RecordStore recordStore = new RecordStore("BJCA_LOGININFO",this.context,true);
		// Looking the type up first means saving the same type twice updates its record instead of
		// adding a second one.
		Record record = recordStore.getRecordByType(String.valueOf(type));
		if(record == null){
			recordStore.insertRecord(new Record(String.valueOf(type),loginInfo));
		}else{
			record.setRecord(loginInfo);
			recordStore.updateRecord(record.getRecordId(), record);
		}
		recordStore.close();
	}

	@Override
	public byte[] load(int type) {
		RecordStore recordStore = new RecordStore("BJCA_LOGININFO",context,true);
		Record record = recordStore.getRecordByType(String.valueOf(type));
		recordStore.close();
		if(record == null){
			return null;
		}else{
			return record.getRecord();
		}
	}
	
	/**
	 * read text for loginInfo 
	 */
	@Override
	public String readText(int type){
		byte[] loginInfoValue = this.load(type);
		if(loginInfoValue != null){
			// The bytes are decoded with the platform's default charset.
			return new String(loginInfoValue);
		}
		return null;
	}
	
	@Override
	public void clear() {
		RecordStore recordStore = new RecordStore("BJCA_LOGININFO",context,true);
		recordStore.dropTable("BJCA_LOGININFO");
		recordStore.close();
	}

}

/*
 * Keeps named byte arrays as records in one record table, with each record's type string as the
 * name. Every operation opens a RecordStore on that table through the held Context and closes it
 * before returning. Lookups read all records into a map and scan it linearly, comparing each
 * record's type with the given identity.
 */
package cn.org.bjca.wsecx.soft.store;

import android.content.Context;

import cn.org.bjca.wsecx.soft.storage.Record;
import cn.org.bjca.wsecx.soft.storage.RecordStore;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Data Store implements base on Context
 *
 */
public class ContextDataStore implements DataStore {

	
	/**
	 * the context for data store
	 */
	private Context context;
	
	/**
	 * Constructor
	 * @param context the context for data store
	 */
	public ContextDataStore(Context context){
		this.context = context;
	}

	@Override
	public byte[] load(String identity) {
		
		// A null or whitespace-only identity returns null without opening the store.
		if(identity == null || identity.trim().length() == 0)
			return null;
		
		RecordStore recordStore = new RecordStore("BJCA_DATA",context,true);
		Map<Integer, Record> recordMap = recordStore.readAll();
		Iterator<Integer> keyIterator = recordMap.keySet().iterator();
		while(keyIterator.hasNext()){
			Record record = recordMap.get(keyIterator.next());
			// The first match in the map's iteration order is returned, and the store is closed
			// before that early return.
			if(record.getType().equals(identity)){
				byte[] certContent = record.getRecord();
				recordStore.close();
				return certContent;
			}
		}
		recordStore.close();
		return null;
	}

	@Override
	public int save(String identity, byte[] data) {
		
		// This is the only path that returns -1; every other save returns 1.
		if(identity == null || identity.trim().length() == 0)
			return -1;
		
		RecordStore recordStore = new RecordStore("BJCA_DATA",context,true);
		Map<Integer, Record> recordMap = recordStore.readAll();
		Iterator<Integer> keyIterator = recordMap.keySet().iterator();
		boolean isSet = false;
		while(keyIterator.hasNext()){
			int key = keyIterator.next();
			Record record = recordMap.get(key);
			if(record.getType().equals(identity)){
				record.setRecord(data);
				recordStore.updateRecord(key, record);
				isSet = true;
			}
		}
		// A new record is inserted only when no existing record matched, so saving the same
		// identity again overwrites it instead of adding another.
		if(!isSet){
			recordStore.insertRecord(new Record(identity,data));
		}
		recordStore.close();

		return 1;
	}

	@Override
	public int remove(String identity) {
		RecordStore recordStore = new RecordStore("BJCA_DATA",context,true);
		Map<Integer, Record> recordMap = recordStore.readAll();
		Iterator<Integer> keyIterator = recordMap.keySet().iterator();
		// Every record whose type matches is deleted; 1 is returned even when nothing matched.
		while(keyIterator.hasNext()){
			Integer key = keyIterator.next();
			Record record = recordMap.get(key);
			if(record.getType().equals(identity)){
				recordStore.deleteRecord(key);
			}
		}
		recordStore.close();
		return 1;
	}

	@Override
	public Vector<String> keys() {
		Vector<String> recordKeyVector = new Vector<String>();
		RecordStore recordStore = new RecordStore("BJCA_DATA",context,true);
		Map<Integer, Record> recordMap = recordStore.readAll();
		Iterator<Integer> keyIterator = recordMap.keySet().iterator();
		while(keyIterator.hasNext()){
			int key = keyIterator.next();
			Record record = recordMap.get(key);
			recordKeyVector.add(record.getType());
		}
		recordStore.close();
		return recordKeyVector;
	}

	@Override
	public void clear() {
		RecordStore recordStore = new RecordStore("BJCA_DATA",context,true);
		// Dropping the table deletes every entry at once.
		recordStore.dropTable("BJCA_DATA");
		recordStore.close();
	}

}

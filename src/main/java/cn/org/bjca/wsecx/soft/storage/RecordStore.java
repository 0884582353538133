/*
 * Wraps TableDao for the BJCADB database, one table per instance, and turns cursors into Record
 * objects. Both constructors open the database immediately, so callers must call close afterwards.
 * listTables is the exception, because it closes the database itself. The constructor without a
 * table name is meant for listing and dropping tables.
 */
package cn.org.bjca.wsecx.soft.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordStore {

    private TableDao table;

    /**
     * With isCreate true, the named table is created if it does not already exist.
     */
    public RecordStore(String tableName, Context context, boolean isCreate) {
        this.table = new TableDao(context, "BJCADB", tableName);
        this.table.open(isCreate);
    }

    public RecordStore(Context context) {
        this.table = new TableDao(context, "BJCADB", null);
        this.table.open(false);
    }

    /**
     * Returns every row keyed by _id. An empty table gives an empty map. The cursor is closed
     * before returning.
     */
    public Map<Integer, Record> readAll() {
        Cursor cursor = this.table.queryAll();
        Map<Integer, Record> map = new HashMap<Integer, Record>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
            byte[] record = cursor.getBlob(cursor.getColumnIndex("record"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            Record dr = new Record(recordId, type, record);
            map.put(Integer.valueOf(recordId), dr);
            cursor.moveToNext();
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return map;
    }

    public boolean dropTable(String tableName) {
        return this.table.dropTable(tableName);
    }

    public boolean deleteRecord(Integer rowId) {
        return this.table.deleteRecord(rowId.intValue());
    }

    /**
     * Returns null when no row has this id.
     */
    public Record getRecordById(int rowId) {

        Cursor cursor = this.table.queryById(rowId);
        Record map = null;
        if (cursor.moveToFirst()) {
            byte[] record = cursor.getBlob(cursor.getColumnIndex("record"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            map = new Record(rowId, type, record);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return map;

    }

    /**
     * Returns null when no row has this type. If several rows share the type, only the first row
     * from the cursor is used.
     */
    public Record getRecordByType(String type) {
        Cursor cursor = this.table.queryByType(type);
        Record map = null;
        if (cursor.moveToFirst()) {
            byte[] record = cursor.getBlob(cursor.getColumnIndex("record"));
            int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            map = new Record(rowId, type, record);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return map;
    }

    /**
     * Closes the database after listing, so this store cannot be used again. CertStoreImpl relies
     * on this by never closing its listing stores.
     */
    public List<String> listTables() {
        List<String> list = this.table.listTables("BJCA");

        this.table.close();
        return list;
    }

    public void close() {
        this.table.close();
    }

    /**
     * A null record returns false without touching the database.
     */
    public boolean updateRecord(int rowId, Record record) {
        if (record == null)
            return false;
        return this.table.updateRecord(rowId, record);
    }

    /**
     * Returns the id of the new row. SQLiteDatabase.insert returns -1 when the insert fails.
     */
    public long insertRecord(Record record) {
        if (record == null) {
            return this.table.insertRecord(null);
        }

        return this.table.insertRecord(record);
    }
}

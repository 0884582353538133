/*
 * Gives SQL access to one table in a SQLite database opened through DbHelper. open must run first:
 * it gets a writable database and, when asked, creates the table from a fixed schema. The schema
 * has an autoincrement _id, a text type and a non-null blob record. Every statement uses the table
 * name wrapped in double quotes, and close releases the database.
 */
package cn.org.bjca.wsecx.soft.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class TableDao {

    /**
     * The constructor always overwrites this default.
     */
    protected String dbName = "BJCADB";

    private SQLiteDatabase database;
    private final Context context;
    private DbHelper helper;
    /**
     * Stays null for listing-only instances. The record methods need a name.
     */
    private String tableName = null;

    /**
     * "titles" is a placeholder that open replaces with the quoted table name.
     */
    protected String createTableSql = "create table titles (_id integer primary key autoincrement,"
            + "type text,record blob not null);";

    /**
     * 创建dao
     * @param context
     * @param dbName
     * @param tableName
     */
    public TableDao(Context context, String dbName, String tableName) {
        this.context = context;
        this.dbName = dbName;
        helper = new DbHelper(this.context, dbName);
        this.tableName = tableName;
    }

    public TableDao open(boolean isCreate) throws SQLException {

        // Creates the database file if needed. No tables are made here, since DbHelper.onCreate is
        // empty.
        database = helper.getWritableDatabase();
        if (isCreate) {
            if (tableName != null && !tableName.equals("")) {

                List<String> s = listTables("BJCA");
                boolean exists = false;
                // The comparison ignores case because SQLite table names are case-insensitive.
                // Without this check, create table would fail on an existing table.
                for (int i = 0; i < s.size(); i++) {
                    if ((s.get(i)).equalsIgnoreCase(tableName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    database.execSQL(createTableSql.replace("titles", quoteIdentifier(tableName)));
                }
            }
        }
        return this;
    }

    public void close() {
        // The isOpen check makes a second close a no-op.
        if (database.isOpen())
            database.close();
    }

    /**
     * Embedded quotes are doubled, so a name a"b becomes "a""b". Any alias is therefore treated as
     * a single identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public long insertRecord(Record record) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("type", record.getType());
        initialValues.put("record", record.getRecord());
        // Writes both columns. The _id value is assigned by SQLite.
        return database.insert(quoteIdentifier(tableName), null, initialValues);
    }

    // the filter argument is ignored; only tables starting with "BJCA" are listed
    public List<String> listTables(String tableNamefilter) {

        // Reads every table name from sqlite_master, sorted by name.
        Cursor cursor = database.rawQuery(
                "select name from sqlite_master where type='table' order by name", null);
        List<String> tableNames = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            if (name.startsWith("BJCA"))
                tableNames.add(name);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return tableNames;
    }

    public boolean dropTable(String tableName) {

        // Any failure surfaces as an SQLException thrown by execSQL, so this returns only true.
        database.execSQL("DROP TABLE " + quoteIdentifier(tableName));
        return true;
    }

    public boolean deleteRecord(long rowId) {
        // The numeric id is concatenated into the where clause. Returns true only if a row was
        // removed.
        return database.delete(quoteIdentifier(tableName), "_id" + "=" + rowId, null) > 0;
    }

    public Cursor queryAll() {
        return database.query(quoteIdentifier(tableName), new String[]{"_id", "type",
                "record"}, null, null, null, null, null);
    }

    /**
     * The cursor is already moved to the first row. Callers that call moveToFirst again get the
     * same row.
     */
    public Cursor queryById(long rowId) throws SQLException {
        Cursor mCursor = database.query(true, quoteIdentifier(tableName), new String[]{"_id",
                "type", "record"}, "_id" + "=" + rowId, null,
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor queryByType(String type) throws SQLException {
        // The type is bound as a ? argument rather than concatenated into the SQL.
        Cursor mCursor = database.query(true, quoteIdentifier(tableName), new String[]{"_id",
                "type", "record"}, "type" + "=?", new String[]{type},
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean updateRecord(long rowId, Record record) {
        ContentValues args = new ContentValues();
        args.put("type", record.getType());
        args.put("record", record.getRecord());
        // Overwrites both columns of the row. Returns true when at least one row changed, and
        // false for an unknown id.
        return database.update(quoteIdentifier(tableName), args, "_id" + "=" + rowId, null) > 0;
    }

}

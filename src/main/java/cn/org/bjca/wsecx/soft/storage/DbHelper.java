/*
 * Opens the named SQLite database at schema version 1 without creating tables, because TableDao
 * creates tables per alias on demand.
 */
package cn.org.bjca.wsecx.soft.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

        // Delegates to the empty onCreate, so a version change alters nothing.
        onCreate(db);

    }

}

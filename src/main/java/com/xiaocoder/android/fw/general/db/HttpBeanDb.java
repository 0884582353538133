package com.xiaocoder.android.fw.general.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * http请求记录的数据库（HttpListActivity中查看）
 */
public class HttpBeanDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "xc_http.db";
    private static final int VERSION = 1;
    private static final String TABLE = "http";
    private static final String[] COLUMNS = {"className", "activityTitle", "requestType", "requestTime",
            "responseTime", "url", "params", "code", "data"};

    public HttpBeanDb(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("create table " + TABLE + " (_id integer primary key autoincrement");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" text");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE);
        onCreate(db);
    }

    public synchronized void insert(HttpBean bean) {
        String[] values = {bean.className, bean.activityTitle, bean.requestType, bean.requestTime,
                bean.responseTime, bean.url, bean.params, bean.code, bean.data};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE, null, cv);
    }

    /** 全部记录，新的在前 */
    public synchronized List<HttpBean> queryAllByIdDesc() {
        List<HttpBean> list = new ArrayList<HttpBean>();
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id desc");
        try {
            while (c.moveToNext()) {
                HttpBean bean = new HttpBean();
                bean.className = c.getString(0);
                bean.activityTitle = c.getString(1);
                bean.requestType = c.getString(2);
                bean.requestTime = c.getString(3);
                bean.responseTime = c.getString(4);
                bean.url = c.getString(5);
                bean.params = c.getString(6);
                bean.code = c.getString(7);
                bean.data = c.getString(8);
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}

package com.bririzo.ehp.db.mqttlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * mqtt 收到的原始消息日志（平台要求上传日志时读出）
 */
public class MqttLogDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "mqtt_log.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "mqtt_log";
    private static final String MSG = "msg";
    private static final String TIME = "time";
    /** 最多保留的日志条数 */
    private static final int MAX_LOG_NUM = 500;

    private static MqttLogDb instance;

    private MqttLogDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized MqttLogDb getInstance(Context context) {
        if (instance == null) {
            instance = new MqttLogDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + MSG + " TEXT, " + TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void insert(MqttLogModel model) {
        ContentValues values = new ContentValues();
        values.put(MSG, model.getMsg());
        values.put(TIME, model.getTime());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE + " ORDER BY _id DESC LIMIT " + MAX_LOG_NUM + ")");
    }

    /**
     * 全部日志, 一行一条: 时间 消息
     */
    public synchronized String queryLogString() {
        StringBuilder sb = new StringBuilder();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{TIME, MSG}, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                sb.append(c.getString(0)).append(' ').append(c.getString(1)).append('\n');
            }
        } finally {
            c.close();
        }
        return sb.toString();
    }
}

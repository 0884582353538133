package com.bririzo.ehp.db.noticeRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 平台通知记录：每个医生、每个通知主题一行, state "1" 表示已从首页删除不再显示
 */
public class NoticeRecordDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "notice_record.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "notice_record";
    private static final String TOPIC = "topic";
    private static final String DOCTOR_ID = "doctorSelfId";
    private static final String STATE = "state";

    private static NoticeRecordDB instance;

    private NoticeRecordDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized NoticeRecordDB getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeRecordDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + TOPIC + " TEXT, " + DOCTOR_ID + " TEXT, " + STATE + " TEXT, PRIMARY KEY ("
                + TOPIC + ", " + DOCTOR_ID + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 保存某个医生某个通知的状态
     */
    public synchronized void updateNoticeState(NoticeRecordModel model) {
        ContentValues values = new ContentValues();
        values.put(TOPIC, String.valueOf(model.getTopic()));
        values.put(DOCTOR_ID, String.valueOf(model.getDoctorSelfId()));
        values.put(STATE, model.getState());
        getWritableDatabase().replace(TABLE, null, values);
    }
}

package cn.org.bjca.signet.component.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.utils.CalculateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息表 userinfos：一行一个 msspID，其余各列的值用 CalculateUtil.signetEncrypt 加密后存放
 */
public class CoreDataBaseDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "signet_core.db";
    private static final String[] COLUMNS = {
            DataBaseConsts._ID_CARD_NUM, DataBaseConsts._USER_NAME, DataBaseConsts._USER_PHONE,
            DataBaseConsts._RANDOM_PIN, DataBaseConsts._TOKEN,
            DataBaseConsts._SM2_AUTH_CERT, DataBaseConsts._RSA_AUTH_CERT, DataBaseConsts._SM2_SIGN_CERT,
            DataBaseConsts._RSA_SIGN_CERT, DataBaseConsts._FINGER_ENC_RESULT, DataBaseConsts._FINGER_IV,
            DataBaseConsts._HANDWRITE_IMG, DataBaseConsts._RSA_AUTH_RANDOM, DataBaseConsts._SM2_AUTH_RANDOM,
            DataBaseConsts._SM2_SIGN_RANDOM, DataBaseConsts._RSA_SIGN_RANDOM,
            DataBaseConsts._SM2_OFFLINE_SIGN_CERT, DataBaseConsts._SM2_OFFLINE_AUTH_CERT,
            DataBaseConsts._RSA_OFFLINE_SIGN_CERT, DataBaseConsts._RSA_OFFLINE_AUTH_CERT,
            DataBaseConsts._SM2_OFFLINE_SIGN_RANDOM, DataBaseConsts._SM2_OFFLINE_AUTH_RANDOM,
            DataBaseConsts._RSA_OFFLINE_SIGN_RANDOM, DataBaseConsts._RSA_OFFLINE_AUTH_RANDOM};

    private static CoreDataBaseDao daoInstance;
    private Context context;

    private CoreDataBaseDao(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized CoreDataBaseDao getDaoInstance(Context context) {
        if (daoInstance == null) {
            daoInstance = new CoreDataBaseDao(context.getApplicationContext());
        }
        return daoInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + DataBaseConsts.TABLE_NAME + " ("
                + DataBaseConsts._MSSP_ID + " TEXT PRIMARY KEY");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertMsspID(String msspID) {
        if (localHasRecord(msspID)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DataBaseConsts._MSSP_ID, msspID);
        getWritableDatabase().insert(DataBaseConsts.TABLE_NAME, null, values);
    }

    public synchronized boolean localHasRecord(String msspID) {
        Cursor cursor = getReadableDatabase().query(DataBaseConsts.TABLE_NAME, null,
                DataBaseConsts._MSSP_ID + "=?", new String[]{String.valueOf(msspID)}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void updateInfo(String msspID, String column, String value) throws SignetApiException {
        ContentValues values = new ContentValues();
        values.put(column, CalculateUtil.signetEncrypt(context, value));
        getWritableDatabase().update(DataBaseConsts.TABLE_NAME, values,
                DataBaseConsts._MSSP_ID + "=?", new String[]{msspID});
    }

    public synchronized String getInfo(String msspID, String column) throws SignetApiException {
        Cursor cursor = getReadableDatabase().query(DataBaseConsts.TABLE_NAME, new String[]{column},
                DataBaseConsts._MSSP_ID + "=?", new String[]{String.valueOf(msspID)}, null, null, null);
        String value = null;
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return CalculateUtil.signetDecrypt(context, value);
    }

    /** 本地所有用户的 msspID */
    public synchronized List<String> getMsspIDList() {
        List<String> ids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(DataBaseConsts.TABLE_NAME,
                new String[]{DataBaseConsts._MSSP_ID}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}

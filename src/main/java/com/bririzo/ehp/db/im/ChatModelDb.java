package com.bririzo.ehp.db.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊消息数据库：一个医生和一个患者的会话一个库（库名 doctorId_patientId）
 * 查询用的字段单独成列，整条消息以 json 存在 model 列中
 */
public class ChatModelDb extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String TABLE = "chat_msg";
    /** 一个会话在本地最多保留的消息条数 */
    public static final int MAX_MSG_NUM = 2000;

    private static final String _ID = "_id";
    private static final String MSG_UNIQUE = "msgUnique";
    private static final String SESSION_ID = "sessionId";
    private static final String RECOMMAND_ID = "recommandId";
    private static final String MSG_TYPE = "msgType";
    private static final String MODEL = "model";

    /** 已打开的会话库, key 为库名 */
    public static Map<String, ChatModelDb> map = new HashMap<String, ChatModelDb>();

    private Gson gson = new Gson();

    private ChatModelDb(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
    }

    public static synchronized ChatModelDb getInstance(Context context, String dbName) {
        ChatModelDb db = map.get(dbName);
        if (db == null) {
            db = new ChatModelDb(context.getApplicationContext(), dbName);
            map.put(dbName, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MSG_UNIQUE + " TEXT, " + SESSION_ID + " TEXT, " + RECOMMAND_ID + " TEXT, "
                + MSG_TYPE + " TEXT, " + MODEL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private ContentValues values(ChatModel model) {
        ContentValues values = new ContentValues();
        values.put(MSG_UNIQUE, model.getMsgUnique());
        values.put(SESSION_ID, model.getSessionId());
        values.put(RECOMMAND_ID, model.getRecommandId());
        values.put(MSG_TYPE, model.getMsgType());
        values.put(MODEL, gson.toJson(model));
        return values;
    }

    private List<ChatModel> query(String selection, String[] args, String order, String limit) {
        List<ChatModel> list = new ArrayList<ChatModel>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{_ID, MODEL}, selection, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                ChatModel model = gson.fromJson(c.getString(1), ChatModel.class);
                model.set_id(String.valueOf(c.getLong(0)));
                list.add(model);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ChatModel queryOne(String selection, String[] args) {
        List<ChatModel> list = query(selection, args, _ID + " DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 插入一条消息, 插入后 model 的 _id 为库中的行号
     */
    public synchronized long insert(ChatModel model) {
        long id = getWritableDatabase().insert(TABLE, null, values(model));
        if (id > 0) {
            model.set_id(String.valueOf(id));
            // 把行号也写进 json
            ContentValues values = new ContentValues();
            values.put(MODEL, gson.toJson(model));
            getWritableDatabase().update(TABLE, values, _ID + "=?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    /**
     * 按 _id（没有时按 msgUnique）更新一条消息
     */
    public synchronized int update(ChatModel model) {
        if (model.get_id() != null && model.get_id().length() > 0) {
            return getWritableDatabase().update(TABLE, values(model), _ID + "=?", new String[]{model.get_id()});
        }
        return getWritableDatabase().update(TABLE, values(model), MSG_UNIQUE + "=?", new String[]{String.valueOf(model.getMsgUnique())});
    }

    public synchronized int delete(ChatModel model) {
        if (model.get_id() != null && model.get_id().length() > 0) {
            return getWritableDatabase().delete(TABLE, _ID + "=?", new String[]{model.get_id()});
        }
        return getWritableDatabase().delete(TABLE, MSG_UNIQUE + "=?", new String[]{String.valueOf(model.getMsgUnique())});
    }

    public synchronized int deleteAll() {
        return getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized int deleteByRecomandId(String recommandId) {
        return getWritableDatabase().delete(TABLE, RECOMMAND_ID + "=?", new String[]{String.valueOf(recommandId)});
    }

    public synchronized ChatModel queryByRecommandId(String recommandId) {
        return queryOne(RECOMMAND_ID + "=?", new String[]{String.valueOf(recommandId)});
    }

    /**
     * 最后一条消息, 没有消息时返回空的 model
     */
    public synchronized ChatModel queryLastChatMessage() {
        ChatModel model = queryOne(null, null);
        return model == null ? new ChatModel() : model;
    }

    /**
     * 某个会话的最后一条消息, 没有时返回空的 model
     */
    public synchronized ChatModel queryLastMsgBySessionIdV2(String sessionId) {
        ChatModel model = queryOne(SESSION_ID + "=?", new String[]{String.valueOf(sessionId)});
        return model == null ? new ChatModel() : model;
    }

    /**
     * 会话的结束消息, 没有时为 null
     */
    public synchronized ChatModel querySessionEndMsg(String sessionId) {
        return queryOne(SESSION_ID + "=? AND " + MSG_TYPE + "=?", new String[]{String.valueOf(sessionId), "-1002"});
    }

    /**
     * 分页取消息（按时间正序返回）
     *
     * @param isLatest 为 true 时取最新的一页, 否则取 _id 之前的一页
     * @param page     页码, 从 1 开始
     * @param num      每页条数
     * @param _id      上一页最早一条消息的 _id, 为空（服务器的消息）时本地没有更早的一页
     */
    public synchronized List<ChatModel> queryPageByIdV2(boolean isLatest, int page, int num, String _id) {
        String offset = String.valueOf(Math.max(page - 1, 0) * num);
        List<ChatModel> list;
        if (isLatest) {
            list = query(null, null, _ID + " DESC", offset + "," + num);
        } else if (_id == null || _id.length() == 0) {
            return new ArrayList<>();
        } else {
            list = query(_ID + "<?", new String[]{_id}, _ID + " DESC", String.valueOf(num));
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * 消息条数超过上限时删掉最早的消息
     */
    public synchronized void checkChatMsgNum() {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE " + _ID + " NOT IN (SELECT " + _ID + " FROM "
                + TABLE + " ORDER BY " + _ID + " DESC LIMIT " + (MAX_MSG_NUM - 1) + ")");
    }

    /**
     * 患者资料变化后, 更新本会话历史消息中的患者信息
     *
     * @return 是否有消息被更新
     */
    public synchronized boolean updateMsgHisttory(ChatModel patient) {
        List<ChatModel> list = query(null, null, _ID + " ASC", null);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChatModel model : list) {
                model.setUserPatient(patient.getUserPatient());
                update(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return list.size() > 0;
    }
}

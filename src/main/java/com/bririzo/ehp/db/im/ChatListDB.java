package com.bririzo.ehp.db.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近会话列表：一个医生一个库, 一个患者（或平台通知/账号通知）一行,
 * 保存患者资料、最后一条消息、未读数、置顶时间和免打扰状态
 */
public class ChatListDB extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String TABLE = "chat_list";
    private static final String PATIENT_ID = "patientId";
    private static final String SESSION_ID = "sessionId";
    private static final String SENDER = "sender";
    private static final String MSG_TIME = "msgTime";
    private static final String TOP_SORT_TIME = "topSortTime";
    private static final String UNREAD = "unReadMessageNum";
    private static final String MODEL = "model";

    /** 平台通知、账号状态通知在列表中的 patientId */
    public static final String NOTICE_ID = "noticeId";
    public static final String ACCOUNT_ID = "accountId";

    private static Map<String, ChatListDB> instances = new HashMap<String, ChatListDB>();

    private Gson gson = new Gson();

    private ChatListDB(Context context, String doctorId) {
        super(context, "chat_list_" + doctorId, null, DB_VERSION);
    }

    public static synchronized ChatListDB getInstance(Context context, String doctorId) {
        ChatListDB db = instances.get(doctorId);
        if (db == null) {
            db = new ChatListDB(context.getApplicationContext(), doctorId);
            instances.put(doctorId, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + PATIENT_ID + " TEXT PRIMARY KEY, " + SESSION_ID + " TEXT, "
                + SENDER + " TEXT, " + MSG_TIME + " INTEGER, " + TOP_SORT_TIME + " INTEGER, " + UNREAD + " INTEGER, "
                + MODEL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isBlank(String s) {
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
    }

    private void save(ChatListModel model) {
        if (isBlank(model.getTopSortTime())) {
            model.setTopSortTime("0");
        }
        if (isBlank(model.getUnReadMessageNum())) {
            model.setUnReadMessageNum("0");
        }
        if (isBlank(model.getUserPatient().getIsShield())) {
            model.getUserPatient().setIsShield("0");
        }
        ContentValues values = new ContentValues();
        values.put(PATIENT_ID, model.getUserPatient().getPatientId());
        values.put(SESSION_ID, model.getSessionId());
        values.put(SENDER, model.getSender());
        // 没有消息的行 msgTime 为空
        values.put(MSG_TIME, isBlank(model.getMsgTime()) ? null : toLong(model.getMsgTime()));
        values.put(TOP_SORT_TIME, toLong(model.getTopSortTime()));
        values.put(UNREAD, toLong(model.getUnReadMessageNum()));
        values.put(MODEL, gson.toJson(model));
        getWritableDatabase().replace(TABLE, null, values);
    }

    private ArrayList<ChatListModel> query(String selection, String[] args, String order) {
        ArrayList<ChatListModel> list = new ArrayList<ChatListModel>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{MODEL}, selection, args, null, null, order);
        try {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), ChatListModel.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 某个患者的一行, 没有时为 null
     */
    public synchronized ChatListModel getPatientInfo(String patientId) {
        ArrayList<ChatListModel> list = query(PATIENT_ID + "=?", new String[]{String.valueOf(patientId)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 某个患者的会话状态（免打扰、置顶、患者名等）, 没有时返回空的 model
     */
    public synchronized ChatListModel getChatStatus(String patientId) {
        ChatListModel model = getPatientInfo(patientId);
        if (model == null) {
            model = new ChatListModel();
            model.getUserPatient().setPatientId(patientId);
        }
        return model;
    }

    /**
     * 所有行（含没有聊天消息的患者）
     */
    public synchronized ArrayList<ChatListModel> getAllRecord() {
        return query(null, null, null);
    }

    /**
     * 首页的最近会话：有消息的行, 置顶的在前（按置顶时间）, 其余按最后消息时间倒序
     */
    public synchronized ArrayList<ChatListModel> getImRecord() {
        return query(MSG_TIME + " IS NOT NULL", null, TOP_SORT_TIME + " DESC, " + MSG_TIME + " DESC");
    }

    /**
     * 平台通知和账号通知的未读数
     */
    public synchronized int getSysMessageUnreadRecordCount() {
        Cursor c = getReadableDatabase().rawQuery("SELECT SUM(" + UNREAD + ") FROM " + TABLE + " WHERE " + PATIENT_ID
                + " IN (?, ?)", new String[]{NOTICE_ID, ACCOUNT_ID});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 收到或发出一条消息：更新该患者一行的最后一条消息, 患者（或通知）发来的未读消息加一
     */
    public synchronized void insertNewChatInfo(ChatModel msg) {
        String patientId = msg.getUserPatient().getPatientId();
        if (isBlank(patientId)) {
            return;
        }
        ChatListModel old = getChatStatus(patientId);
        ChatListModel model = gson.fromJson(gson.toJson(msg), ChatListModel.class);
        mergePatient(model.getUserPatient(), old.getUserPatient());
        model.getUserPatient().setIsShield(old.getUserPatient().getIsShield());
        model.setTopSortTime(old.getTopSortTime());
        if (isBlank(model.getSessionJson())) {
            model.setSessionJson(old.getSessionJson());
            model.getChatSession().setConsultSourceType(old.getChatSession().getConsultSourceType());
        }
        if (isBlank(model.getTitleTipCloseTime())) {
            model.setTitleTipCloseTime(old.getTitleTipCloseTime());
        }
        long unread = toLong(old.getUnReadMessageNum());
        // "1" 患者发来 "2" 平台通知 "3" 账号状态通知; "0" 医生自己发出
        if ("1".equals(msg.getSender()) || "2".equals(msg.getSender()) || "3".equals(msg.getSender())) {
            unread++;
        }
        model.setUnReadMessageNum(String.valueOf(unread));
        save(model);
    }

    /**
     * 新资料中为空的字段沿用旧资料
     */
    private static void mergePatient(UserPatient to, UserPatient from) {
        if (isBlank(to.getPatientName())) to.setPatientName(from.getPatientName());
        if (isBlank(to.getPatientMemoName())) to.setPatientMemoName(from.getPatientMemoName());
        if (isBlank(to.getPatientImgHead())) to.setPatientImgHead(from.getPatientImgHead());
        if (isBlank(to.getPatientAge())) to.setPatientAge(from.getPatientAge());
        if (isBlank(to.getPatientGender())) to.setPatientGender(from.getPatientGender());
        if (isBlank(to.getPatientLetter())) to.setPatientLetter(from.getPatientLetter());
        if (isBlank(to.getCityName())) to.setCityName(from.getCityName());
        if (isBlank(to.getPayAmount())) to.setPayAmount(from.getPayAmount());
        if (isBlank(to.getConsultPayType())) to.setConsultPayType(from.getConsultPayType());
        if (isBlank(to.getCreateTime())) to.setCreateTime(from.getCreateTime());
    }

    /**
     * 保存服务器返回的全部患者资料, 已有的行保留最后一条消息、未读数和置顶
     */
    public synchronized void insertAllChatInfo(List<ChatModel> patients) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChatModel patient : patients) {
                String patientId = patient.getUserPatient().getPatientId();
                if (isBlank(patientId)) {
                    continue;
                }
                ChatListModel model = getChatStatus(patientId);
                UserPatient userPatient = patient.getUserPatient();
                if (isBlank(userPatient.getIsShield())) {
                    userPatient.setIsShield(model.getUserPatient().getIsShield());
                }
                model.setUserPatient(userPatient);
                save(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 从最近会话中删除（保留患者资料）
     */
    public synchronized void removeRecord(ChatListModel record) {
        String patientId = record.getUserPatient().getPatientId();
        ChatListModel old = getPatientInfo(patientId);
        if (old == null) {
            return;
        }
        if (NOTICE_ID.equals(patientId) || ACCOUNT_ID.equals(patientId)) {
            delPatientByPatientId(patientId);
            return;
        }
        ChatListModel model = new ChatListModel();
        model.setUserPatient(old.getUserPatient());
        save(model);
    }

    public synchronized void removeAllRecord() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * 删除患者
     *
     * @return 删除的行数
     */
    public synchronized int delPatientByPatientId(String patientId) {
        return getWritableDatabase().delete(TABLE, PATIENT_ID + "=?", new String[]{String.valueOf(patientId)});
    }

    /**
     * 保存置顶时间和免打扰状态
     */
    public synchronized void setTopStatusOrSilentStatus(ChatListModel record) {
        ChatListModel model = getPatientInfo(record.getUserPatient().getPatientId());
        if (model == null) {
            return;
        }
        model.setTopSortTime(record.getTopSortTime());
        model.getUserPatient().setIsShield(record.getUserPatient().getIsShield());
        save(model);
    }

    public synchronized void setUnReadMessageNum2Zero(String patientId) {
        ChatListModel model = getPatientInfo(patientId);
        if (model != null) {
            model.setUnReadMessageNum("0");
            save(model);
        }
    }

    public synchronized void setUnReadMessageNum2Zero(ChatListModel record) {
        setUnReadMessageNum2Zero(record.getUserPatient().getPatientId());
    }

    /**
     * 会话结束：该会话的行标记为已结束
     */
    public synchronized void setSessionLifeCycleIsOver(String sessionId, String endTime) {
        for (ChatListModel model : query(SESSION_ID + "=?", new String[]{String.valueOf(sessionId)}, null)) {
            model.setSessionLifeCycle("1");
            model.setSessionEndTime(endTime);
            save(model);
        }
    }

    public synchronized void updatePatientConsultPayType(ChatModel chatModel) {
        ChatListModel model = getPatientInfo(chatModel.getUserPatient().getPatientId());
        if (model != null) {
            model.getUserPatient().setConsultPayType(chatModel.getUserPatient().getConsultPayType());
            save(model);
        }
    }

    /**
     * 更新患者的咨询费用
     */
    public synchronized void updatePatientPayAmount2(List<ChatModel> patients) {
        for (ChatModel patient : patients) {
            ChatListModel model = getPatientInfo(patient.getUserPatient().getPatientId());
            if (model != null) {
                model.getUserPatient().setPayAmount(patient.getUserPatient().getPayAmount());
                save(model);
            }
        }
    }

    /**
     * 离开聊天页时清除该患者的购药申请（requireId）
     */
    public synchronized void deleteBuyMedicineRequireInfo(ChatModel chatModel) {
        ChatListModel model = getPatientInfo(chatModel.getUserPatient().getPatientId());
        if (model != null && !isBlank(model.getRequireId())) {
            model.setRequireId("");
            save(model);
        }
    }
}

/*
 * Takes broadcasts carrying an XCJsonBean from MQTT, works out each message's notice type through
 * MqttParser, and turns it into local effects: sound and vibration, rows in the chat, chat-list
 * and MQTT log databases, shared-preference flags, HTTP calls, and follow-up broadcasts that
 * refresh open screens. onReceive only queues the work on one static background thread, so
 * messages are handled one at a time in arrival order. Steps that run on the main looper (the
 * hint, the log upload and the doctor-info refresh) are posted to a static main-thread Handler.
 * Dispatch in chatReceiver is an if/else chain, so only the first matching notice type runs, and
 * anything unmatched is treated as a chat message.
 */
package com.bririzo.ehp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.mqttlog.MqttLogDb;
import com.bririzo.ehp.db.mqttlog.MqttLogModel;
import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.model.NotifyModel;
import com.bririzo.ehp.model.NotifySessionEndModel;
import com.bririzo.ehp.model.VideoStatusModel;
import com.bririzo.ehp.parse.Parse2HomeInfoBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SettingUtil;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.bririzo.ehp.util.Utils;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilMedia;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class ChatReceiver extends BroadcastReceiver {

    /**
     * Intent extra key under which the sender puts the serialized XCJsonBean; chatReceiver returns
     * without doing anything if it is absent.
     */
    public final static String CHAT_INFO_DETAIL = "chat_info_receiver";
    public final static String CHAT_INFO_ACTION = "com.netrain.yyrk.hosptialchat.action";
    /**
     * Default notification ringtone played by launchVoice, resolved once when the class loads.
     */
    public static Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    /**
     * One static worker shared by all receiver instances, so onReceive calls from separate
     * broadcasts still run strictly one after another.
     */
    private static ExecutorService singleThread = Executors.newSingleThreadExecutor();
    /**
     * Main-looper handler that moves the sound, vibration and HTTP work off the worker thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Separator for the stored list of new patient ids, for example "a,b".
     */
    public static String PATIENT_IDS_SPLIT = ",";

    /**
     * Returns at once after queuing; the runnable captures the context and intent and uses them
     * later on the worker thread.
     */
    public void onReceive(final Context context, final Intent intent) {
        singleThread.execute(new Runnable() {

            @Override
            public void run() {
                chatReceiver(context, intent);
            }
        });
    }

    private void chatReceiver(Context context, Intent intent) {
        XCJsonBean xcJsonBean = (XCJsonBean) intent.getSerializableExtra(CHAT_INFO_DETAIL);
        if (xcJsonBean == null) {
            return;
        }
        XCApplication.base_log.i(xcJsonBean.toString() + "---静态广播接收到的原始string");

        // 是否屏蔽提示音/震动
        boolean isShield = SettingUtil.isTimeRefuse();
        // Quiet time is read once per message and passed to the hint. Session-end and
        // doctor-status notices never trigger sound or vibration; every other message, including
        // ordinary chat, does.
        if (!MqttParser.isSessionEndNotice(xcJsonBean) && !MqttParser.isDoctorStatusNotice(xcJsonBean)) {
            voiceHint(context, xcJsonBean, isShield);
        }

        // Each predicate needs c == "1" plus one t value, and only the first matching branch runs.
        // New-patient notices are logged first and then counted.
        if (MqttParser.isAddNewPatientNotice(xcJsonBean)) {
            saveLog(context, xcJsonBean);
            receiverNewPatientMessage(context, xcJsonBean);
        } else if (MqttParser.isPubNotice(xcJsonBean)) {
            // Platform notice: logged, stored as a type-2 system message, and then two broadcasts
            // prompt open screens to refresh.
            saveLog(context, xcJsonBean);
            receiverSystemNoticeMessage(context, xcJsonBean, 2);
            Intent intent2DetailNotice = new Intent();
            intent2DetailNotice.setAction("com.netrain.yyrk.hosptialchat_detail_action");
            context.sendBroadcast(intent2DetailNotice);

            Intent intent2SystemNotice = new Intent();
            intent2SystemNotice.setAction("com.netrain.yyrk.hosptialsystemMessage");
            context.sendBroadcast(intent2SystemNotice);
        } else if (MqttParser.isAccountStateNotice(xcJsonBean)) {
            // Account-state notice: handled like a platform notice but as type 3. It also sets
            // MainActivity.isPubNotice and sends one more broadcast.
            saveLog(context, xcJsonBean);
            //账号状态
            MainActivity.isPubNotice = true;
            receiverSystemNoticeMessage(context, xcJsonBean, 3);

            Intent intent2Main = new Intent();
            intent2Main.setAction("com.netrain.yyrk.hosptialcom.bririzo.ehp.PA_NEW_MSG");
            context.sendBroadcast(intent2Main);

            Intent intent2DetailAccount = new Intent();
            intent2DetailAccount.setAction("com.netrain.yyrk.hosptialchat_detail_action");
            context.sendBroadcast(intent2DetailAccount);

            Intent intent2SystemAccount = new Intent();
            intent2SystemAccount.setAction("com.netrain.yyrk.hosptialsystemMessage");
            context.sendBroadcast(intent2SystemAccount);

        } else if (MqttParser.isSessionEndNotice(xcJsonBean)) {// 结束会话
            // Session end is not written to the MQTT log; it only produces a chat message for the
            // detail screen.
            receiverSessionEnd(context, xcJsonBean);
        } else if (MqttParser.isDoctorStatusNotice(xcJsonBean)) {
            // The new status is the raw "i" string. It is stored before the base-info refresh is
            // requested.
            UtilSP.setDoctorStatus(MqttParser.getNoticeDoctorStatus(xcJsonBean));
            updateDoctorStatus(context);
        } else if (MqttParser.isUploadLogNotice(xcJsonBean)) {// 上传日志
            // Holds either nothing or exactly [email, type]; the size check keeps uploadLog from
            // indexing an empty list.
            ArrayList<String> uploadLop = MqttParser.getUploadLogsType(xcJsonBean);
            if (uploadLop.size() > 0) {
                uploadLog(context, uploadLop);
            }
        } else if (MqttParser.isReminderConsultation(xcJsonBean)) {//推广中心点击问诊包 问诊医生推广    医生今日问询量为0  发送给在线医生
            // Stores the flag as "1" and announces it; nothing is logged for this notice.
            UtilSP.setReminderConsultation("1");
            Intent intent2DetailNotice = new Intent();
            intent2DetailNotice.setAction("com.netrain.yyrk.hosptialnew_reminder_consultation");
            context.sendBroadcast(intent2DetailNotice);
        } else if (MqttParser.isRequire(xcJsonBean)) {//诊疗单审核通过/不通过
            Intent intent2DetailNotice = new Intent();
            intent2DetailNotice.setAction("com.netrain.yyrk.hosptialnew_require");
            context.sendBroadcast(intent2DetailNotice);
        } else if (MqttParser.isVideoConsultation(xcJsonBean)) {//视频问诊预约时间改变提醒
            Intent intent2DetailNotice = new Intent();
            intent2DetailNotice.setAction("com.netrain.yyrk.hosptialvideo_consultation");
            context.sendBroadcast(intent2DetailNotice);
        } else {
            // Fallback for everything else. A null result means the payload did not parse or
            // lacked a patient or doctor id, and then the message is neither stored nor logged.
            ChatModel model = receiveChatMessage(context, xcJsonBean);
            if (model == null) {
                return;
            }
            saveLog(context, xcJsonBean);
        }
    }

    /**
     * 发送附加日志到平台
     */
    private void uploadLog(final Context context, final ArrayList<String> uploadLop) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. Type "1" attaches the whole stored MQTT log text as
                // logData; type "2" posts doctorId, logType and logEmail without it; any other
                // type returns before anything is sent.
                String sendToEmailAccount = uploadLop.get(0);
                String type = uploadLop.get(1);
                RequestParams params = new RequestParams();
                params.put("doctorId", UtilSP.getUserId());
                params.put("logType", type);
                params.put("logEmail", sendToEmailAccount);
                if ("1".equals(type)) {
                    params.put("logData", MqttLogDb.getInstance(context).queryLogString());
                } else if (!"2".equals(type)) {
                    return;
                }
                XCHttpAsyn.postAsyn(false, context, AppConfig.getChatUrl("/analyse/logUpload"), params, new XCHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        boolean resultFlag = result_boolean;
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * mqtt历史日志保存
     */
    private void saveLog(Context context, XCJsonBean xcJsonBean) {
        // Stores the raw JSON kept under origin_mqtt_msg_json, with the current epoch time in
        // milliseconds as a string. Any database failure is printed and swallowed, so it cannot
        // stop the message from being handled.
        if (xcJsonBean != null) {
            try {
                MqttLogModel model = new MqttLogModel();
                model.setMsg(MqttParser.getOriginMqttJson(xcJsonBean));
                model.setTime(System.currentTimeMillis() + "");
                MqttLogDb.getInstance(context).insert(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新医生状态
     */
    private void updateDoctorStatus(final Context context) {

        handler.post(new Runnable() {

            @Override
            public void run() {

                // Posts with empty parameters. When the response reports success, result_bean is
                // handed to Parse2HomeInfoBean.parse along with a fresh HomeBaseInfoBean.
                XCHttpAsyn.postAsyn(false, context, AppConfig.getHostUrl("/index/baseInfo"), new
                        RequestParams(), new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (result_boolean) {
                            Parse2HomeInfoBean.parse(result_bean, new HomeBaseInfoBean());
                        }
                    }
                });
            }
        });
    }

    private void voiceHint(final Context context, final XCJsonBean xcJsonBean, final boolean isShield) {
        handler.post(() -> {
            // The from.id value is used as the patient id for both per-patient settings checks;
            // sound is started before vibration.
            String patientId = xcJsonBean.getModel("from").getString("id");

            launchVoice(context, isShield, patientId);

            lunchVibrate(context, isShield, patientId);
        });
    }

    /**
     * 将收到的消息转发存db,并补全患者名称和备注名
     *
     * @param context
     * @param chatModel
     */
    private void jsDb(Context context, ChatModel chatModel) {
        // Copies the message into the JS-side store first, then fills in names from this doctor's
        // chat-list row for the patient. The name is filled only if the message has none; the memo
        // name is always filled. The same object is broadcast later, so the detail screen sees the
        // completed names.
        InsertMsg2JsDbUtil.insert(context, chatModel);
        ChatListModel listModel = ChatListDB.getInstance(context, chatModel.getUserDoctor()
                .getDoctorSelfId()).getChatStatus(
                chatModel.getUserPatient().getPatientId());
        if (
                TextUtils.isEmpty(chatModel.getUserPatient().getPatientName())
                ) {
            chatModel.getUserPatient().setPatientName
                    (listModel.getUserPatient().getPatientName());
        }
        chatModel.getUserPatient().setPatientMemoName
                (listModel.getUserPatient().getPatientMemoName());
    }

    /**
     * 结束会话
     */
    private void receiverSessionEnd(Context context, XCJsonBean xcJsonBean) {
        NotifySessionEndModel notifySessionEndModel = MqttParser.parse2NofifySessionEndModel
                (xcJsonBean);
        // Builds a session-end message from the parsed ids and times. If the content could not be
        // parsed, these fields keep whatever a new NotifySessionEndModel holds. The message is
        // only broadcast, not inserted here.
        ChatModel model = PackMsgUtil.getSessionEndMsg(
                context,
                notifySessionEndModel.getDoctorId(),
                notifySessionEndModel.getPatientId(),
                notifySessionEndModel.getSessionId(),
                notifySessionEndModel.getBeginTime(),
                "",
                notifySessionEndModel.getEndTime());
        sendChatDetailReceiver(context, model);
    }

    /**
     * 如果正在和消息类的人聊天,就将未读数清零
     */
    private void clearMsgNum(Context context, ChatModel chatModel) {
        // Clears the count only when the detail screen shows this patient and the app is in the
        // foreground; otherwise the unread count in ChatListDB stays as it is.
        if (isChatingWithThePatient(context, chatModel)) {
            ChatListDB.getInstance(context, UtilSP.getUserId()).setUnReadMessageNum2Zero
                    (chatModel.getUserPatient().getPatientId());
        }
    }

    /**
     * 当前app是否处于前台且正在与该患者聊天
     *
     * @param context
     * @param chatModel
     * @return
     */
    private boolean isChatingWithThePatient(Context context, ChatModel chatModel) {
        // Compares the patient id recorded by ChatDetailActivity with this message's patient id.
        // Both this and the foreground check must hold.
        return ChatDetailActivity.recoder_which_patient_id
                .equals(chatModel.getUserPatient().getPatientId()) && UtilSystem
                .isAppToForeground(context);
    }

    private void launchVoice(Context context, boolean isShield, String patientId) {
        // Sound is gated by the same per-patient check as vibration, and quiet time blocks both.
        if (!isShield && SettingUtil.isLaunchVibrate(context, patientId)) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int ring = am.getStreamVolume(AudioManager.STREAM_RING);
            int ringMusic = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Plays only if the system, ring and music volumes are all above zero. For example,
            // music at 0 with ring at 5 gives no sound, though vibration still runs.
            if (systemVolume != 0 && ring != 0 && ringMusic != 0) { // 系统提示声有一个为0时，不打开
                UtilMedia.openVoice(context, uri);
            }
        }
    }

    private void lunchVibrate(Context context, boolean isShield, String patientId) {
        if (!isShield && SettingUtil.isLaunchVibrate(context, patientId)) {
            // Vibrates for Utils.VIBRATE_TIME under the same two conditions as the sound.
            Utils.vibrate(context, Utils.VIBRATE_TIME);
        }
    }

    /**
     * type 2:平台通知 3:账号状态通知
     */
    private void receiverSystemNoticeMessage(final Context context, final XCJsonBean xcJsonBean, int type) {
        if (xcJsonBean == null) {
            return;
        }

        // The fixed strings "noticeId" and "accountId" are used as the patient id. All platform
        // notices therefore share one conversation key, and all account notices share another.
        String accountId = "";
        String userName = "";
        ChatModel chatModel = new ChatModel();
        // Parsing also writes doctor and auth status to preferences when the content carries them.
        NotifyModel notifyDbyzModel = MqttParser.parse2DbyzNotifyModel(xcJsonBean);

        if (type == 2) {
            accountId = "noticeId";
            userName = notifyDbyzModel.getTitle();
            // Only platform notices carry a topic.
            chatModel.setTopic(notifyDbyzModel.getTopic());
        } else if (type == 3) {
            accountId = "accountId";
            userName = notifyDbyzModel.getTitle();
        }

        // The sender holds the type as text ("2" or "3"); the message type is always "1".
        chatModel.setSender(String.valueOf(type));
        chatModel.getUserPatient().setPatientId(accountId);//账号状态/平台通知时候需要
        chatModel.getUserPatient().setPatientName(userName);

        chatModel.getUserPatient().setPatientImgHead(notifyDbyzModel.getHeadImg());
        chatModel.setMessageText(notifyDbyzModel.getContent());

        chatModel.setMsgTime(notifyDbyzModel.getTime());

        chatModel.setLinkUrl(notifyDbyzModel.getLinkUrl());
        chatModel.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());
        chatModel.setMsgType(String.valueOf(1));
        InsertMsg2JsDbUtil.insert(context, chatModel);
        // True for types 2 and 3. With any other type the id stays empty, so the message goes only
        // to the JS store and the notice dot is not set.
        if (chatModel.getUserPatient().getPatientId().equals("accountId") || chatModel.getUserPatient()
                .getPatientId().equals("noticeId")) {
            SystemMessageUtil.insert(chatModel);
            UtilSP.setNoticeDot(true);
        }
    }

    /**
     * 新增患者的消息
     *
     * @param context
     * @param xcJsonBean
     */
    private void receiverNewPatientMessage(Context context, XCJsonBean xcJsonBean) {
        // The id is the raw "i" value.
        String rechargePatientId = MqttParser.getNewPatientId(xcJsonBean);

        Map<String, String> map = new HashMap<String, String>();
        map.put("patientID", rechargePatientId);
        map.put("docID", UtilSP.getUserId());

        String originIds = UtilSP.getNewPatientIds();
        // Appends to the stored comma list: stored "a,b" plus new "c" gives "a,b,c" and a count of
        // 3. Duplicates are not removed, so the same id arriving twice counts twice.
        if (!UtilString.isBlank(originIds)) {
            rechargePatientId = originIds + PATIENT_IDS_SPLIT + rechargePatientId;
        }
        int patientSum = 0;
        // A missing or non-numeric stored total counts as 0, so the total becomes 1.
        try {
            patientSum = Integer.valueOf(UtilSP.getPatientSum());
        } catch (Exception e) {
            patientSum = 0;
        }


        UtilSP.setPatientSum(String.valueOf(patientSum + 1));
        UtilSP.putNewPatientIds(rechargePatientId);
        UtilSP.putNewPatientNum(rechargePatientId.split(PATIENT_IDS_SPLIT).length);

        Intent intentPatient = new Intent();
        intentPatient.putExtra("refresh_type", "0");
        intentPatient.setAction("com.netrain.yyrk.hosptialnew_patient_action");
        context.sendBroadcast(intentPatient);
    }

    private ChatModel receiveChatMessage(Context context, XCJsonBean xcJsonBean) {
        ChatModel chatModel = MqttParser.parse2ChatModel(xcJsonBean);
        if (chatModel == null || UtilString.isBlank(chatModel.getUserPatient().getPatientId())
                || UtilString.isBlank(chatModel.getUserDoctor().getDoctorSelfId())) {
            return null;
        }

        // Each doctor–patient pair has its own detail database, whose name UtilSP builds from both
        // ids.
        ChatModelDb chatDb = ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName(chatModel.getUserDoctor()
                .getDoctorSelfId(), chatModel.getUserPatient().getPatientId()));
        // checkChatMsgNum runs before the insert. The recommendation check must also come before
        // the insert, so that it deletes the old row and not the new one.
        chatDb.checkChatMsgNum();
        checkRecommandMedicineStatus(chatDb, chatModel);
        chatDb.insert(chatModel);

        // After storing: names are completed, unread is cleared if this patient's chat is open,
        // and the model is broadcast.
        jsDb(context, chatModel);
        clearMsgNum(context, chatModel);
        sendChatDetailReceiver(context, chatModel);
        return chatModel;
    }

    /**
     * 在推荐用药消息到来之后调用
     *
     * @param chatDb
     * @param chatModel
     */
    private void checkRecommandMedicineStatus(ChatModelDb chatDb, ChatModel chatModel) {
        if (chatModel == null) {
            return;
        }
        // Applies only to recommendation and medication-record messages. A message with a blank
        // session id takes it from the stored row with the same recommend id, so that row must be
        // read before it is deleted; the new message then replaces it. Example: the stored row has
        // session S1 and the incoming message has none, so the incoming message gets S1 and the
        // old row is removed.
        if (chatModel.isDoctorRecommandMedicineType() ||
                chatModel.isDoctorMedicineRecordType()) {
            if (UtilString.isBlank(chatModel.getSessionId())) {
                //sessionId为空时,先从db里面查询
                ChatModel model = chatDb.queryByRecommandId(chatModel.getRecommandId());
                if (model != null) {
                    chatModel.setSessionId(model.getSessionId());
                }
            }
            //从db里删除现有数据
            chatDb.deleteByRecomandId(chatModel.getRecommandId());
        }
    }

    private void sendChatDetailReceiver(Context context, ChatModel chatModel) {
        if (chatModel == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.netrain.yyrk.hosptialchat_detail_action");
        // The broadcast is limited to this app's package and carries the model as the
        // chat_detail_model extra.
        intent.setPackage(context.getPackageName());
        intent.putExtra("chat_detail_model", chatModel);
        context.sendBroadcast(intent);
    }

    public void sendVideoReceiver(Context context, VideoStatusModel videoStatusModel) {
        if (videoStatusModel == null) {
            return;
        }
        Intent intent = new Intent();
        context.sendBroadcast(intent);
    }
}

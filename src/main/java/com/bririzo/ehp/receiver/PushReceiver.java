/*
 * Receives push broadcasts that carry a serialized JSON bean. It parses the bean into a push model
 * and plays a notification sound when the time setting allows. If notices are enabled, it also
 * posts a notification that opens the main activity with the push link. Chat pushes get a
 * per-patient negative notification id, and a shared static map counts repeats for each id so the
 * text can show a message count. Other pushes share id 1001. Static helpers cancel notifications
 * and reset those counts.
 */
package com.bririzo.ehp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

import com.ixlefen.util.EmojiSpanUtils;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.model.PushModel;
import com.bririzo.ehp.parse.Parse2PushModel;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SettingUtil;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilMedia;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类描述:接收静态广播推送消息
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String NOTICATION_HINT = "您有消息";
    /**
     * 设置默认提示通知
     */
    public static final int APS_NOT_CHAT_ID = 1001;

    /**
     * 设置默认铃声 RingtoneManager.TYPE_NOTIFICATION(系统默认铃声)
     */
    public static Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * 存储每个病人的消息条数
     */
    public static Map<String, Integer> mapChatNotice = new LinkedHashMap<String, Integer>();

    public static final String PUSH_INFO_ACTION = "com.netrain.yyrk.hosptialpush.action";
    /**
     * Extra key for the XCJsonBean that onReceive reads; if that extra is missing or null,
     * onReceive returns with no sound and no notification.
     */
    public static final String PUSH_INFO_DETAIL = "push_info_receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        XCJsonBean json = (XCJsonBean) intent.getSerializableExtra(PushReceiver.PUSH_INFO_DETAIL);
        if (json == null) {
            return;
        }
        PushModel pushModel = Parse2PushModel.parse(json);
        XCApplication.base_log.i("(PUSH)------静态广播接收到的原始string" + json.toString());
        // The time check is read once and passed to both sound and vibration so they agree; the
        // sound is played before, and apart from, the notice setting, so it plays even when no
        // notification is posted.
        boolean isTimeRefuse = SettingUtil.isTimeRefuse();
        launchVoice(context, isTimeRefuse);
        if (GlobalConfigSP.isSendNotice()) {
            sendNotication(pushModel, context, isTimeRefuse);
        }
    }

    /**
     * Plays the sound only when the time setting allows it and none of the system, ring and media
     * streams is at volume 0; muting any one of them silences it.
     */
    private void launchVoice(Context context, boolean isTimeRefuse) {
        if (!isTimeRefuse) {
            AudioManager audoManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int systemVolume =
                    audoManager.getStreamVolume(AudioManager.STREAM_SYSTEM);// 系统音量
            int ringVolume = audoManager.getStreamVolume(AudioManager.STREAM_RING);// 铃声音量
            int musicVolume = audoManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 媒体音量
            if (systemVolume != 0 && ringVolume != 0 && musicVolume != 0) {
                // 音量都不为0时, 播放通知音
                UtilMedia.openVoice(context, uri);
            }
        }
    }

    /**
     * 加载H5的页面
     *
     * @param context
     * @param pageJson
     */
    public Intent webToAppPage(Context context, String pageJson) {
        XCApplication.base_log.i(XCConfig.TAG_HTTP, "push+webToAppPage+Json: " + pageJson.toString());
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("linkKey", pageJson);
        intent.putExtra("notificationType", "1");
        return intent;
    }

    /**
     * 推送消息功能.
     */
    public void sendNotication(PushModel pushModel, Context activity, boolean isTimeRefuse) {
        // A null intent means nothing is posted: the link is blank, or the per-patient setting
        // turns the notification bar off.
        Intent intent = getIntent(pushModel, activity);
        if (intent == null) {
            return;
        }
        // The id is computed first because getTitle and getContent both branch on it: a negative
        // id marks a chat push.
        int notificationId = getNotificationId(pushModel);
        String idStr = String.valueOf(notificationId);
        NotificationManager noti = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = getTitle(activity, notificationId);
        String tickerText = getContent(pushModel, notificationId, idStr, noti);
        //判断 是否是通知消息中 是否有emoji表情
        tickerText = EmojiSpanUtils.getPatternEmojiMean(tickerText);

        // 创建通知
        Notification.Builder builder = new Notification.Builder(activity);

        builder.setSmallIcon(R.mipmap.ic_app_launcher);
        builder.setTicker(NOTICATION_HINT);
        builder.setWhen(System.currentTimeMillis());

        // Using the notification id as the request code keeps one PendingIntent per patient, and
        // FLAG_UPDATE_CURRENT swaps in the newest link extras.
        Notification notif = builder.setContentIntent(
                PendingIntent.getActivity(activity, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(title).setContentText(tickerText).getNotification();

        // 自定义要执行的震动
        if (!isTimeRefuse) {
            // Pattern values are wait 0 ms, vibrate 200 ms, pause 300 ms, vibrate 200 ms; it is
            // left unset when the time setting refuses.
            notif.vibrate = new long[]{0, 200, 300, 200};
        }

        // Assignment replaces any flags the builder set, leaving only auto-cancel, so tapping the
        // notification removes it.
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        noti.notify(notificationId, notif);
    }

    private Intent getIntent(PushModel pushModel, Context activity) {
        Intent intent = null;
        if (pushModel != null && !UtilString.isBlank(pushModel.getLinkUrl())) {
            // The setting is looked up by the patient id as a string, and it applies to non-chat
            // pushes as well.
            boolean isSendNotifyBar = SettingUtil.isSendNotifyBar(activity, String.valueOf(pushModel.getPatientId()));
            if (isSendNotifyBar) {
                intent = webToAppPage(activity, pushModel.getLinkUrl());
            }
        }
        return intent;
    }

    private String getContent(PushModel pushModel, int notificationId, String idStr, NotificationManager noti) {
        String contentText = pushModel.getAlert();
        // Example: the first push for patient 57 (id -57) finds no count, stores 1 and shows plain
        // text; the second finds 1, stores 2 and shows "[ 2 条 ]" before the alert.
        if (notificationId < 0) {
            // The old notification for this patient is cancelled before the new one is posted
            // under the same id.
            noti.cancel(notificationId);
            int count = (mapChatNotice.get(idStr) == null) ? 0 : mapChatNotice.get(idStr);

            if (count != 0) {
                contentText = "[ " + (++count) + " 条 ]      " + contentText;
            } else {//补充：去掉数量
                ++count;
            }
            mapChatNotice.put(idStr, count);
        }
        return contentText;
    }

    private String getTitle(Context activity, int notificationId) {
        String title = "";
        try {
            // Only chat ids resolve to a patient name; any failure in the database lookup is
            // caught, and the title falls back to the app name.
            if (notificationId < 0) {
                title = ChatListDB.getInstance(activity, UtilSP.getUserId()).getPatientInfo(
                        PushReceiver.changeNotifyId2PatientId(notificationId)).getUserPatient().getPatientDisplayName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        title = UtilString.isBlank(title) ? activity.getResources().getString(R.string.app_name) : title;
        return title;
    }

    private int getNotificationId(PushModel pushModel) {
        // Example: a chat push for patient 57 gives -57; a non-chat push, or a patient id of 0,
        // gives 0, which becomes 1001.
        int notificationId = (pushModel.is2ChatDetail()) ? PushReceiver.changePatientId2NotifyId
                (pushModel.getPatientId()) : 0;
        notificationId = (notificationId == 0) ? APS_NOT_CHAT_ID : notificationId;
        return notificationId;
    }

    /**
     * *************************************** 各种清除通知 ************************************************
     */
    public static void clearAllNotice(Context activity) {
        NotificationManager noti = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        noti.cancelAll();
        // Clearing the map restarts every per-patient count at zero, so the next push shows no
        // count prefix.
        if (mapChatNotice != null) {
            mapChatNotice.clear();
        }
        clearAPSButChat(activity);
    }

    public static void clearNoticeByPatientId(Context activity, String patientId) {
        if (mapChatNotice != null) {
            NotificationManager noti = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The map key is the string of the negated id, such as "-57", which matches the key
            // getContent stores.
            int notificationId = PushReceiver.changePatientId2NotifyId(UtilString.toInt(patientId, 1));
            noti.cancel(notificationId);
            mapChatNotice.remove(String.valueOf(notificationId));
        }
    }

    /***
     * ---------清除“默认”的非医患聊天的通知消息--------------
     * @param activity
     */
    public static void clearAPSButChat(Context activity) {
        NotificationManager noti = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        noti.cancel(APS_NOT_CHAT_ID);
    }

    /**
     * **************************************** 工具类 ************************************************
     */

    /**
     * 改变notificationId到病人Id
     */
    public static String changeNotifyId2PatientId(int notificationId) {
        // Inverse of changePatientId2NotifyId: id -57 gives "57".
        return "" + (-notificationId);
    }

    /**
     * 改变病Id到notificationId
     */
    public static int changePatientId2NotifyId(int patientId) {
        // Negation keeps positive patient ids apart from the positive id 1001.
        return -patientId;
    }

}

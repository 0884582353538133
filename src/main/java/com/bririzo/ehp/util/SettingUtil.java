package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.util.SP.UtilSP;

import java.util.Calendar;

/**
 * 消息提醒设置：免打扰时段、单个患者免打扰
 */
public class SettingUtil {

    /**
     * 当前是否在医生设置的免打扰时段内（时间格式 HH:mm, 可跨零点）
     */
    public static boolean isTimeRefuse() {
        if (!UtilSP.getDistrubSetting()) {
            return false;
        }
        int begin = toMinutes(UtilSP.getDistrubBeginTime());
        int end = toMinutes(UtilSP.getDistrubEndTime());
        if (begin < 0 || end < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (begin <= end) {
            return current >= begin && current < end;
        }
        return current >= begin || current < end;
    }

    private static int toMinutes(String time) {
        try {
            String[] parts = time.trim().split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 该患者的消息是否响铃震动（没有设置免打扰）
     */
    public static boolean isLaunchVibrate(Context context, String patientId) {
        return !isShield(context, patientId);
    }

    /**
     * 该患者的消息是否发通知栏（没有设置免打扰）
     */
    public static boolean isSendNotifyBar(Context context, String patientId) {
        return !isShield(context, patientId);
    }

    private static boolean isShield(Context context, String patientId) {
        return "1".equals(ChatListDB.getInstance(context, UtilSP.getUserId()).getChatStatus(patientId)
                .getUserPatient().getIsShield());
    }
}

package com.bririzo.ehp.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class Utils {

    /** 收到消息时的震动时长（毫秒） */
    public static final long VIBRATE_TIME = 300;

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}

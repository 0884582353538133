package com.xiaocoder.android.fw.general.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 提示音
 */
public class UtilMedia {

    /** 播放一次提示音 */
    public static void openVoice(Context context, Uri uri) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}

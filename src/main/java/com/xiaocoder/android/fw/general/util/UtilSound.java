package com.xiaocoder.android.fw.general.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 声音：扬声器/听筒、音频焦点
 */
public class UtilSound {

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** true扬声器播放，false听筒播放 */
    public static void setSpeakerphoneOn(Context context, boolean on) {
        AudioManager am = getAudioManager(context);
        am.setMode(on ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(on);
    }

    public static boolean requestAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        return getAudioManager(context).requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandonAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        getAudioManager(context).abandonAudioFocus(listener);
    }
}

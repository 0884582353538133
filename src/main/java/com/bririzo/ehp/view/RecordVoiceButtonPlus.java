package com.bririzo.ehp.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.util.UtilFiles;

import java.io.File;

/**
 * 按住说话的录音按钮: 按下开始录音, 上滑取消, 松开发送; 最长 60 秒
 */
public class RecordVoiceButtonPlus extends TextView {

    /** 最短录音时长(毫秒) */
    private static final long MIN_TIME = 1000;
    /** 最长录音时长(秒) */
    private static final int MAX_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnButtonStatus onButtonStatus;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean isRecording;
    private boolean isMoveOut;

    public RecordVoiceButtonPlus(Context context) {
        super(context);
    }

    public RecordVoiceButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnButtonStatus(OnButtonStatus onButtonStatus) {
        this.onButtonStatus = onButtonStatus;
    }

    /** 每 100 毫秒回调音量, 每秒回调时长, 到时自动结束 */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= MAX_SECONDS * 1000L) {
                stop(OnButtonStatus.RecoderStop.TIME_OUT_STOP);
                return;
            }
            try {
                onButtonStatus.onRecordIng(Math.min(100, recorder.getMaxAmplitude() * 100 / 32767));
            } catch (Exception e) {
                onButtonStatus.onRecordIng(0);
            }
            if (elapsed % 1000 < 100) {
                onButtonStatus.onUpdateTime((int) (elapsed / 1000));
            }
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onButtonStatus == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onButtonStatus.isIntercept()) {
                    return false;
                }
                onButtonStatus.onTouchDown();
                start();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    boolean out = event.getY() < -getHeight();
                    if (out != isMoveOut) {
                        isMoveOut = out;
                        if (out) {
                            onButtonStatus.onMoveOut();
                        } else {
                            onButtonStatus.onMoveIn();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    if (isMoveOut) {
                        stop(OnButtonStatus.RecoderStop.CANCEL_STOP);
                    } else if (System.currentTimeMillis() - startTime < MIN_TIME) {
                        stop(OnButtonStatus.RecoderStop.LESS_TIME_STOP);
                    } else {
                        stop(OnButtonStatus.RecoderStop.NORMAL_STOP);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 录音中时结束录音: 够长则发送, 否则按太短处理 (如会话到时)
     */
    public void toStop() {
        if (isRecording) {
            stop(System.currentTimeMillis() - startTime < MIN_TIME
                    ? OnButtonStatus.RecoderStop.LESS_TIME_STOP : OnButtonStatus.RecoderStop.NORMAL_STOP);
        }
    }

    /**
     * 页面暂停时放弃正在录的音
     */
    public void onActivityPaused() {
        if (isRecording) {
            stop(OnButtonStatus.RecoderStop.CANCEL_STOP);
        }
    }

    /**
     * 页面销毁时放弃正在录的音并释放录音机
     */
    public void onActivityDestroy() {
        onActivityPaused();
        handler.removeCallbacksAndMessages(null);
    }

    private void start() {
        file = UtilFiles.createFileInAndroid(XCConfig.CHAT_VOICE_DIR, "voice_" + System.currentTimeMillis() + ".amr", getContext());
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            onButtonStatus.onEnd(OnButtonStatus.RecoderStop.EXCEPTION_STOP);
            return;
        }
        isRecording = true;
        isMoveOut = false;
        startTime = System.currentTimeMillis();
        onButtonStatus.onStart();
        handler.post(ticker);
    }

    private void stop(OnButtonStatus.RecoderStop stop) {
        isRecording = false;
        handler.removeCallbacks(ticker);
        double time = (System.currentTimeMillis() - startTime) / 1000.0;
        release();
        onButtonStatus.onEnd(stop);
        boolean effective = stop == OnButtonStatus.RecoderStop.NORMAL_STOP
                || (stop == OnButtonStatus.RecoderStop.TIME_OUT_STOP && onButtonStatus.isEffectiveVoiceFileWhenTimeOut());
        if (effective) {
            onButtonStatus.onSuccessFile(file, Math.min(time, MAX_SECONDS) * 1000); // 毫秒（PackMsgUtil.packVoiceMsg转为秒）
        } else if (file != null) {
            file.delete();
        }
    }

    private void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // 录音过短时 stop 会抛异常
            }
            recorder.release();
            recorder = null;
        }
    }

    public interface OnButtonStatus {

        enum RecoderStop {
            /** 正常结束 */
            NORMAL_STOP,
            /** 录音时间太短 */
            LESS_TIME_STOP,
            /** 上滑取消 */
            CANCEL_STOP,
            /** 到达最长时间 */
            TIME_OUT_STOP,
            /** 录音出错 */
            EXCEPTION_STOP
        }

        /** 是否拦截, 拦截则不录音 */
        boolean isIntercept();

        void onTouchDown();

        void onStart();

        /** @param volume 0~100 */
        void onRecordIng(int volume);

        /** @param countTime 已录秒数 */
        void onUpdateTime(int countTime);

        void onMoveOut();

        void onMoveIn();

        void onEnd(RecoderStop recoderStop);

        void onSuccessFile(File file, double time);

        /** 到达最长时间时录音是否有效 */
        boolean isEffectiveVoiceFileWhenTimeOut();
    }
}

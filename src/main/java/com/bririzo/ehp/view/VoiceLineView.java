package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量条, 音量 0~100 决定竖条的高度
 */
public class VoiceLineView extends View {

    private static final int LINES = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (LINES * 2f), h = getHeight();
        for (int i = 0; i < LINES; i++) {
            // 中间最高, 两边递减
            float scale = 1f - Math.abs(i - LINES / 2) / (float) LINES;
            float lineH = Math.max(w, h * volume / 100f * scale);
            float left = (2 * i + 0.5f) * w;
            canvas.drawRect(left, (h - lineH) / 2, left + w, (h + lineH) / 2, paint);
        }
    }
}

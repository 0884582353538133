package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 录音时的浮层: 已录秒数 + 音量条
 */
public class RecorderVoiceDialog extends Dialog {

    private TextView textView;
    private VoiceLineView voiceLineView;

    public RecorderVoiceDialog(Context context) {
        super(context, R.style.xc_s_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.parseColor("#99000000"));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(30);
        layout.addView(textView);
        voiceLineView = new VoiceLineView(context);
        layout.addView(voiceLineView, new LinearLayout.LayoutParams((int) (120 * density), (int) (40 * density)));
        setContentView(layout, new LinearLayout.LayoutParams((int) (150 * density), (int) (150 * density)));
        setCancelable(false);
    }

    public TextView getTextView() {
        return textView;
    }

    public VoiceLineView getVoiceLineView() {
        return voiceLineView;
    }
}

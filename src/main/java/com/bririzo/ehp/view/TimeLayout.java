package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 聊天页的会话倒计时浮标 (可拖动)
 */
public class TimeLayout extends MoveView {

    private TextView tv_time;

    public TimeLayout(Context context) {
        this(context, null);
    }

    public TimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        tv_time = new TextView(context);
        tv_time.setGravity(Gravity.CENTER);
        tv_time.setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
        addView(tv_time);
    }

    public void setTime(String time) {
        tv_time.setText(time);
    }

    /**
     * 闪烁提示
     */
    public void startAnim() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(5);
        startAnimation(animation);
    }
}

package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧的字母索引条, 触摸时回调字母并在中间 TextView 提示
 */
public class SlideBar_V2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> abc = new ArrayList<>();
    private TextView textView;
    private int choose = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SlideBar_V2(Context context) {
        this(context, null);
    }

    public SlideBar_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#666666"));
    }

    public void setABC(List<String> abc) {
        this.abc = abc;
        invalidate();
    }

    /**
     * 触摸时显示当前字母的提示框
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (abc.isEmpty()) {
            return super.dispatchTouchEvent(event);
        }
        int index = (int) (event.getY() / getHeight() * abc.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < abc.size()) {
            choose = index;
            String letter = abc.get(index);
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
            }
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (abc.isEmpty()) {
            return;
        }
        float itemH = getHeight() / (float) abc.size();
        paint.setTextSize(Math.min(itemH * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < abc.size(); i++) {
            paint.setFakeBoldText(i == choose);
            canvas.drawText(abc.get(i), getWidth() / 2f, itemH * i + itemH / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

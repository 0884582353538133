package com.xiaocoder.android.fw.general.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并回调SwitchButtonListener
 */
public class XCSwitchButton extends View implements View.OnClickListener {

    public interface SwitchButtonListener {
        void open();

        void close();
    }

    private boolean isOpen;
    private SwitchButtonListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public XCSwitchButton(Context context) {
        this(context, null);
    }

    public XCSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** 设置开关状态，不回调 */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SwitchButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setState(!isOpen);
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(isOpen ? 0xff4cd964 : 0xffdddddd);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(isOpen ? w - r : r, r, r - 2, paint);
    }
}

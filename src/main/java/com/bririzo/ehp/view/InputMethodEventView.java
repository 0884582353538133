package com.bririzo.ehp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局, 由高度变化得知软键盘的弹出与收起
 */
public class InputMethodEventView extends LinearLayout {

    private InputMethodChangeLinstener mInputMethodChangeLinstener;

    public InputMethodEventView(Context context) {
        super(context);
    }

    public InputMethodEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mInputMethodChangeLinstener == null || oldh == 0 || w != oldw) {
            return;
        }
        // 高度缩小超过 1/4 屏认为是键盘弹出
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            mInputMethodChangeLinstener.onInputMethodOpen(oldh - h);
        } else if (h - oldh > threshold) {
            mInputMethodChangeLinstener.onInputMethodClose();
        }
    }

    public void setmInputMethodChangeLinstener(InputMethodChangeLinstener linstener) {
        this.mInputMethodChangeLinstener = linstener;
    }

    public interface InputMethodChangeLinstener {
        void onInputMethodOpen(int inputHeight);

        void onInputMethodClose();
    }
}

package com.bririzo.ehp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可拖动的悬浮布局, 未拖动的点击回调 OnClickListenerPlus
 */
public class MoveView extends LinearLayout {

    private float downX, downY, startTx, startTy;
    private boolean moved;
    private OnClickListenerPlus onClickListenerPlus;

    public MoveView(Context context) {
        super(context);
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    setTranslationX(startTx + dx);
                    setTranslationY(startTy + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && onClickListenerPlus != null) {
                    onClickListenerPlus.onClickListenerPlus(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setOnClickListenerPlus(OnClickListenerPlus onClickListenerPlus) {
        this.onClickListenerPlus = onClickListenerPlus;
    }

    public interface OnClickListenerPlus {
        void onClickListenerPlus(View v);
    }
}

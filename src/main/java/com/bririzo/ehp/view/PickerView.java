package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择的文字滚轮, 选中项居中放大
 */
public class PickerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    /** 手指拖动的距离 */
    private float moveLen;
    private float lastY;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < data.size()) {
            this.selected = selected;
            moveLen = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float itemHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半个条目就换到相邻项
                float half = itemHeight() / 2;
                while (moveLen > half && selected > 0) {
                    selected--;
                    moveLen -= itemHeight();
                }
                while (moveLen < -half && selected < data.size() - 1) {
                    selected++;
                    moveLen += itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                if (mSelectListener != null && selected < data.size()) {
                    mSelectListener.onSelect(data.get(selected));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().scaledDensity;
        float cx = getWidth() / 2f, cy = getHeight() / 2f + moveLen;
        for (int i = 0; i < data.size(); i++) {
            float y = cy + (i - selected) * itemHeight();
            if (y < -itemHeight() || y > getHeight() + itemHeight()) {
                continue;
            }
            boolean isSelected = i == selected;
            paint.setTextSize((isSelected ? 18 : 14) * density);
            paint.setColor(isSelected ? Color.BLACK : Color.GRAY);
            canvas.drawText(data.get(i), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}

package com.bririzo.ehp.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 随 banner 滑动渐变的背景色: 当前颜色向相邻颜色按滑动比例过渡
 */
public class GradientView extends View {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int[] colors = new int[]{Color.TRANSPARENT};
    /** 当前颜色下标 */
    private int current;
    /** 滑动比例, 正为向右(下一个), 负为向左(上一个) */
    private float offset;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(String[] colorStrings) {
        colors = new int[Math.max(colorStrings.length, 1)];
        for (int i = 0; i < colorStrings.length; i++) {
            colors[i] = Color.parseColor(colorStrings[i]);
        }
        current = 0;
        offset = 0;
        invalidate();
    }

    /**
     * @param offset -1~1, 负为向左
     */
    public void setGradient(float offset) {
        this.offset = offset;
        invalidate();
    }

    /**
     * 完成一次切换
     *
     * @param toLeft 是否向左
     */
    public void complete(boolean toLeft) {
        complete(toLeft, 1);
    }

    /**
     * 完成切换
     *
     * @param toLeft 是否向左
     * @param steps  跨过的个数
     */
    public void complete(boolean toLeft, int steps) {
        current = index(current + (toLeft ? -steps : steps));
        offset = 0;
        invalidate();
    }

    private int index(int i) {
        int n = colors.length;
        return ((i % n) + n) % n;
    }

    int getCurrentColor() {
        int next = index(current + (offset < 0 ? -1 : 1));
        return (Integer) evaluator.evaluate(Math.abs(offset), colors[current], colors[next]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(getCurrentColor());
    }
}

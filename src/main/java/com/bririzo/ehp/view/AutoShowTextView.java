/*
 * Draws a single row of text chips on rounded backgrounds, keeping as many strings as fit the
 * view's width and ending with three dots when some are cut. setNames stores the strings and style
 * and asks for a redraw. onDraw then measures the strings, picks the visible ones into temps,
 * draws all backgrounds and then all texts, aligned to the left or right edge. The width used for
 * fitting comes from onSizeChanged, and the fitting state is rebuilt on every draw.
 */
package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.bririzo.ehp.R;

import java.util.ArrayList;

public class AutoShowTextView extends View {
    private Paint mPaint;
    private String[] mStrings;  //当前需要展示的字符串 （去掉了 病名的字符串）
    private Rect mBounds;

    private boolean isRight = false;  //水平方向对齐方式 左右
    private boolean isEllipsis;  //是否需要显示 省略号
    private boolean isFirstEllipsis;  //是否或第一个药品就显示不了

    private ArrayList<String> temps; //需要展示的字符串集合

    /**
     * Running width of the chips kept so far in onDraw; it is an int, so each addition drops its
     * fraction.
     */
    private int mLineWidth; //一行的宽带总量

    private float mPaddSize = 13;  //药品 控件水平内边距
    private float mSpace = 10;  //药品 之间的间距
    private float mWidth; //当前控件的 测量宽带
    private float mTextSize = 40; //字符串字体大小
    /**
     * A color resource id, not a color value; it is resolved through getResources() each time text
     * or dots are drawn.
     */
    private int mColor = R.color.c_00b968; //字体颜色

    public AutoShowTextView(Context context) {
        this(context, null);
    }

    public AutoShowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts empty, so a draw before setNames lays out nothing.
        mStrings = new String[0];
        temps = new ArrayList<String>();
        init();
    }

    /**
     * @param strings     需要展示的字符串
     * @param textSize    字符串字体大小
     * @param space       每个item 之间的间距
     * @param paddSize    item 的内边距
     * @param isRight     是否水平方向 左右显示
     * @param mediconsume 字体颜色资源
     */
    public void setNames(String[] strings, float textSize, float space, float paddSize, boolean isRight, int mediconsume) {

        mSpace = space;
        mPaddSize = paddSize;

        // strings must not be null, because onDraw reads its length on every pass.
        mStrings = strings;
        mTextSize = textSize;
        mPaint.setTextSize(textSize);
        this.isRight = isRight;
        mLineWidth = 0;
        mColor = mediconsume;
        isEllipsis = false;
        isFirstEllipsis = false;
        mBounds = new Rect();
        // onDraw recomputes the flags reset here anyway; invalidate schedules that pass.
        invalidate();
    }


    /**
     * Anti-aliased text in the default typeface; the size starts at mTextSize and setNames
     * replaces it.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(mTextSize);
        mBounds = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each pass rebuilds temps and the flags from scratch, so a change to the width or the
        // strings takes effect on the next draw.
        temps.clear();  //情况容器
        mLineWidth = 0;
        isEllipsis = false;
        isFirstEllipsis = false;
        int bornX = 0;
        // 1:计算  可显示的字符串文本
        for (int i = 0; i < mStrings.length; i++) {
            // Once an ellipsis is set, every remaining string is skipped.
            if (!isEllipsis) {
                String str = mStrings[i];
                //计算 文字 宽带
                float textWidth = mPaint.measureText(str);
                //测量 文字 边界
                mPaint.getTextBounds(str, 0, str.length(), mBounds);
                float texttHeight = mBounds.height();
                if (i == 0) {

                    // The first chip has no leading gap and needs only its text width plus padding
                    // on both sides. If even that exceeds the width, the string is kept in temps,
                    // but both drawing passes render it only as the three dots.
                    if (mLineWidth + textWidth + mPaddSize * 2 > mWidth) {  //第一个即显示省略号
                        isEllipsis = true;
                        temps.add(str);
                        isFirstEllipsis = true;
                    } else {
                        temps.add(str);
                        mLineWidth = (int) (mLineWidth + textWidth + mPaddSize * 2);
                    }
                } else {
                    // Later chips also need mSpace before them. Example with width 300, padding
                    // 13, gap 10 and texts 100, 120 and 50 wide: the first two bring the width to
                    // 126 and then 282, and the third would need 368, so the ellipsis path starts.
                    if (mLineWidth + textWidth + mPaddSize * 2 + mSpace > mWidth) {  //判断显示不下 直接跳出 循环
                        //需要添加省略号
                        isEllipsis = true;
                        // Drops chips from the end until 25 pixels for the dots plus one gap fit.
                        // In the example 282 + 35 > 300, so the 120-wide chip goes and the width
                        // falls back to 126. Removing the only chip sets isFirstEllipsis, since no
                        // text chip remains before the dots.
                        while (!(mLineWidth + 25 + mSpace <= mWidth)) {
                            //每次减去一个 药品 宽带
                            float numWidth = mPaint.measureText(temps.get(temps.size() - 1));
                            if (temps.size() == 1) {
                                mLineWidth = (int) (mLineWidth - numWidth - mPaddSize * 2);
                                isFirstEllipsis = true;
                            } else {
                                mLineWidth = (int) (mLineWidth - numWidth - mSpace - mPaddSize * 2);
                            }
                            temps.remove(temps.size() - 1);
                        }
                        //显示 省略号
                        temps.add("···");
                    } else {
                        temps.add(str);
                        mLineWidth = (int) (mLineWidth + textWidth + mSpace + mPaddSize * 2);
                    }
                }
            }
        }
        // 2:绘制 背景矩形
        if (this.isRight) {
            // Backgrounds are laid out from the right edge, walking temps backwards so the last
            // item sits flush right.
            bornX = (int) mWidth;
            for (int i = temps.size() - 1; i >= 0; i--) {
                String str = temps.get(i);
                //计算 文字 宽带
                float textWidth = mPaint.measureText(str);
                //测量 文字 边界
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.getTextBounds(str, 0, str.length(), mBounds);
                float texttHeight = mBounds.height();
                if (i == temps.size() - 1) {
                    // With an ellipsis the last item is the dots, which get 25 pixels and no
                    // background.
                    if (isEllipsis) {
                        bornX -= 25;
                    } else {
                        //绘制 矩形
                        RectF rect = new RectF(bornX - (textWidth + mPaddSize * 2), 0, bornX, getMeasuredHeight());
                        mPaint.setColor(getResources().getColor(R.color.c_fff0f0));
                        canvas.drawRoundRect(rect, 20, 20, mPaint);
                        bornX -= (textWidth + mPaddSize * 2);
                    }
                } else {
                    //绘制 矩形
                    RectF rect = new RectF(bornX - (textWidth + mPaddSize * 2 + mSpace), 0, bornX - mSpace, getMeasuredHeight());
                    mPaint.setColor(getResources().getColor(R.color.c_fff0f0));
                    canvas.drawRoundRect(rect, 20, 20, mPaint);
                    bornX -= (textWidth + mSpace + mPaddSize * 2);
                }
            }
        } else {
            bornX = 0;
            for (int i = 0; i < temps.size(); i++) {
                String str = temps.get(i);
                //计算 文字 宽带
                float textWidth = mPaint.measureText(str);
                //测量 文字 边界
                mPaint.getTextBounds(str, 0, str.length(), mBounds);
                float texttHeight = mBounds.height();
                // In left alignment the first chip starts at x 0 with no gap, and each later chip
                // starts mSpace after the one before it.
                if (i == 0 && !isFirstEllipsis) {
                    //绘制 矩形
                    RectF rect = new RectF(bornX, 0, bornX + textWidth + mPaddSize * 2, getMeasuredHeight());
                    mPaint.setColor(getResources().getColor(R.color.c_fff0f0));
                    canvas.drawRoundRect(rect, 20, 20, mPaint);
                    bornX += (textWidth + mPaddSize * 2);
                } else {
                    // The trailing dots get no background rectangle.
                    if (isEllipsis && i == temps.size() - 1) {
                    } else {
                        //绘制 矩形
                        RectF rect = new RectF(bornX + mSpace, 0, bornX + mSpace + textWidth + mPaddSize * 2, getMeasuredHeight());
                        mPaint.setColor(getResources().getColor(R.color.c_fff0f0));
                        canvas.drawRoundRect(rect, 20, 20, mPaint);
                        bornX += (mSpace + textWidth + mPaddSize * 2);
                    }
                }
            }
        }

        // 3:绘制 正文文字 (需要第二次绘制， 防止 位置错乱)
        if (this.isRight) {
            // Texts are drawn only after every background, so no rectangle can cover a text. bornX
            // restarts from the same edge and steps by the same widths as in the background pass,
            // so each text lands on its chip.
            bornX = (int) mWidth;
            for (int i = temps.size() - 1; i >= 0; i--) {
                String str = temps.get(i);
                //计算 文字 宽带
                float textWidth = mPaint.measureText(str);
                //测量 文字 边界
                mPaint.getTextBounds(str, 0, str.length(), mBounds);
                float texttHeight = mBounds.height();
                if (i == temps.size() - 1) {
                    if (isEllipsis) {
                        // The three dots are points 10 pixels apart with stroke 5, placed inside
                        // the 25 pixels reserved for them.
                        float dotX = (float) (bornX - 22.5);
                        float dotY = getMeasuredHeight() * 0.5f;
                        mPaint.setColor(getResources().getColor(mColor));
                        mPaint.setStrokeWidth(5);
                        canvas.drawPoint(dotX, dotY, mPaint);
                        canvas.drawPoint(dotX + 10, dotY, mPaint);
                        canvas.drawPoint(dotX + 20, dotY, mPaint);
                        bornX -= 25;
                    } else {
                        float x = bornX - (mPaddSize + textWidth);
                        // The baseline is the view's vertical middle plus half the measured text
                        // height, less 3 pixels, which roughly centers the glyphs.
                        float y = getMeasuredHeight() * 0.5f + texttHeight * 0.5f - 3;
                        mPaint.setColor(getResources().getColor(mColor));
                        canvas.drawText(str, x, y, mPaint);
                        bornX -= (textWidth + mPaddSize * 2);
                    }
                } else {
                    float x = bornX - (mSpace + mPaddSize + textWidth);
                    float y = getMeasuredHeight() * 0.5f + texttHeight * 0.5f - 3;
                    mPaint.setColor(getResources().getColor(mColor));
                    canvas.drawText(str, x, y, mPaint);
                    bornX -= (textWidth + mSpace + mPaddSize * 2);
                }
            }
        } else {
            bornX = 0;
            for (int i = 0; i < temps.size(); i++) {
                String str = temps.get(i);
                //计算 文字 宽带
                float textWidth = mPaint.measureText(str);
                //测量 文字 边界
                mPaint.getTextBounds(str, 0, str.length(), mBounds);
                float texttHeight = mBounds.height();
                if (i == 0 && !isFirstEllipsis) {
                    float x = mPaddSize;
                    float y = getMeasuredHeight() * 0.5f + texttHeight * 0.5f - 3;
                    mPaint.setColor(getResources().getColor(mColor));
                    canvas.drawText(str, x, y, mPaint);
                    bornX += (textWidth + mPaddSize * 2);
                } else if (isEllipsis && i == temps.size() - 1) {
                    // In left alignment the dots start one gap after the last kept chip, which
                    // stays within the 25 pixels plus mSpace reserved while fitting.
                    float dotX = bornX + mSpace;
                    float dotY = getMeasuredHeight() * 0.5f;
                    mPaint.setColor(getResources().getColor(mColor));
                    mPaint.setStrokeWidth(5);
                    canvas.drawPoint(dotX, dotY, mPaint);
                    canvas.drawPoint(dotX + 10, dotY, mPaint);
                    canvas.drawPoint(dotX + 20, dotY, mPaint);
                } else {
                    float x = bornX + mSpace + mPaddSize;
                    float y = getMeasuredHeight() * 0.5f + texttHeight * 0.5f - 3;
                    mPaint.setColor(getResources().getColor(mColor));
                    canvas.drawText(str, x, y, mPaint);
                    bornX += (textWidth + mPaddSize * 2 + mSpace);
                }
            }
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mWidth feeds every fit test in onDraw; it stays 0 until the view first gets a size.
        mWidth = getMeasuredWidth();
    }

}

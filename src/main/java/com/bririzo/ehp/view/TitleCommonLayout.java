package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 通用标题栏: 左(返回) / 中(标题) / 右2(文字或图标) / 底部分割线
 */
public class TitleCommonLayout extends RelativeLayout {

    private LinearLayout xc_id_titlebar_left_layout;
    private ImageView xc_id_titlebar_left_imageview;
    private TextView xc_id_titlebar_left_textview;
    private TextView xc_id_titlebar_center_textview;
    private LinearLayout xc_id_titlebar_right2_layout;
    private ImageView xc_id_titlebar_right2_imageview;
    private TextView xc_id_titlebar_right2_textview;
    private View xc_id_titlebar_bottom_line;

    public TitleCommonLayout(Context context) {
        this(context, null);
    }

    public TitleCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));

        xc_id_titlebar_left_layout = new LinearLayout(context);
        xc_id_titlebar_left_layout.setGravity(Gravity.CENTER_VERTICAL);
        xc_id_titlebar_left_layout.setPadding(pad, 0, pad, 0);
        xc_id_titlebar_left_imageview = new ImageView(context);
        xc_id_titlebar_left_textview = new TextView(context);
        xc_id_titlebar_left_layout.addView(xc_id_titlebar_left_imageview);
        xc_id_titlebar_left_layout.addView(xc_id_titlebar_left_textview);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(xc_id_titlebar_left_layout, lp);

        xc_id_titlebar_center_textview = new TextView(context);
        xc_id_titlebar_center_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        xc_id_titlebar_center_textview.setTextColor(Color.BLACK);
        xc_id_titlebar_center_textview.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(xc_id_titlebar_center_textview, lp);

        xc_id_titlebar_right2_layout = new LinearLayout(context);
        xc_id_titlebar_right2_layout.setGravity(Gravity.CENTER_VERTICAL);
        xc_id_titlebar_right2_layout.setPadding(pad, 0, pad, 0);
        xc_id_titlebar_right2_imageview = new ImageView(context);
        xc_id_titlebar_right2_textview = new TextView(context);
        xc_id_titlebar_right2_layout.addView(xc_id_titlebar_right2_imageview);
        xc_id_titlebar_right2_layout.addView(xc_id_titlebar_right2_textview);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(xc_id_titlebar_right2_layout, lp);

        xc_id_titlebar_bottom_line = new View(context);
        xc_id_titlebar_bottom_line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(xc_id_titlebar_bottom_line, lp);

        setTitleLeft(false, null);
        setTitleCenter(false, null);
        setTitleRight2(false, 0, null);
    }

    /** 标题栏自己的高度：不是定高时为48dp，左右两块和底线在这个高度里排 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
        textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * @param isShow 是否显示
     * @param title  中间标题
     */
    public void setTitleCenter(boolean isShow, String title) {
        xc_id_titlebar_center_textview.setVisibility(isShow ? VISIBLE : GONE);
        xc_id_titlebar_center_textview.setText(title == null ? "" : title);
    }

    /**
     * 标题右侧的小图标, 0 为不显示
     */
    public void setTitleCenterRightDrawable(int drawableId) {
        xc_id_titlebar_center_textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    /**
     * @param isShow 是否显示左边(一般为返回键)
     * @param text   左边的文字
     */
    public void setTitleLeft(boolean isShow, String text) {
        xc_id_titlebar_left_layout.setVisibility(isShow ? VISIBLE : GONE);
        setText(xc_id_titlebar_left_textview, text);
    }

    /**
     * @param drawableId 左边的图标
     * @param text       左边的文字
     */
    public void setTitleLeft(int drawableId, String text) {
        xc_id_titlebar_left_layout.setVisibility(VISIBLE);
        xc_id_titlebar_left_imageview.setImageResource(drawableId);
        xc_id_titlebar_left_imageview.setVisibility(drawableId == 0 ? GONE : VISIBLE);
        setText(xc_id_titlebar_left_textview, text);
    }

    /**
     * @param isShow     是否显示右边
     * @param drawableId 右边的图标, 0 为不显示
     * @param text       右边的文字
     */
    public void setTitleRight2(boolean isShow, int drawableId, String text) {
        xc_id_titlebar_right2_layout.setVisibility(isShow ? VISIBLE : GONE);
        xc_id_titlebar_right2_imageview.setImageResource(drawableId);
        xc_id_titlebar_right2_imageview.setVisibility(drawableId == 0 ? GONE : VISIBLE);
        setText(xc_id_titlebar_right2_textview, text);
    }

    public void hideBottomLine() {
        xc_id_titlebar_bottom_line.setVisibility(GONE);
    }

    public LinearLayout getXc_id_titlebar_left_layout() {
        return xc_id_titlebar_left_layout;
    }

    public TextView getXc_id_titlebar_left_textview() {
        return xc_id_titlebar_left_textview;
    }

    public TextView getXc_id_titlebar_center_textview() {
        return xc_id_titlebar_center_textview;
    }

    public LinearLayout getXc_id_titlebar_right2_layout() {
        return xc_id_titlebar_right2_layout;
    }

    public TextView getXc_id_titlebar_right2_textview() {
        return xc_id_titlebar_right2_textview;
    }
}

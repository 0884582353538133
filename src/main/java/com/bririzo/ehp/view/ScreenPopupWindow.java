package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 问诊列表的筛选弹窗: 付费 / 免费
 */
public class ScreenPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView tv_paid;
    private TextView tv_unpaid;
    private onPopupItemClickListener mOnPopupItemClickListener;

    public ScreenPopupWindow(Context context, int width, int height) {
        super(width, height);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        tv_paid = new TextView(context);
        tv_paid.setText("付费问诊");
        tv_unpaid = new TextView(context);
        tv_unpaid.setText("免费问诊");
        for (TextView tv : new TextView[]{tv_paid, tv_unpaid}) {
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(this);
            layout.addView(tv);
        }
        setContentView(layout);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (mOnPopupItemClickListener != null) {
            if (v == tv_paid) {
                mOnPopupItemClickListener.onPaid();
            } else {
                mOnPopupItemClickListener.onUnPaid();
            }
        }
        dismiss();
    }

    public void setmOnPopupItemClickListener(onPopupItemClickListener mOnPopupItemClickListener) {
        this.mOnPopupItemClickListener = mOnPopupItemClickListener;
    }

    public interface onPopupItemClickListener {
        void onPaid();

        void onUnPaid();
    }
}

package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 聊天消息长按菜单 (复制文本 / 扬声器模式 / 听筒模式 ...)
 */
public class IMMenuDialog extends Dialog {

    private LinearLayout layout;
    private OnDialogItemClickListener onDialogItemClickListener;

    public IMMenuDialog(Context context) {
        super(context, R.style.xc_s_dialog);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param title 标题, 空则不显示
     * @param items 菜单项
     */
    public void update(String title, String[] items) {
        layout.removeAllViews();
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setPadding(pad, pad, pad, pad);
            layout.addView(tv);
        }
        for (final String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setPadding(pad, pad, pad * 4, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogItemClickListener != null) {
                        onDialogItemClickListener.onItemClick(v, item);
                    }
                }
            });
            layout.addView(tv);
        }
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener onDialogItemClickListener) {
        this.onDialogItemClickListener = onDialogItemClickListener;
    }

    public interface OnDialogItemClickListener {
        void onItemClick(View view, String item);
    }
}

package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 底部弹出的性别选择: 男 / 女 / 取消
 */
public class SexChoiceDialog extends Dialog implements View.OnClickListener {

    private SexChangeListener sexChangeListener;

    public SexChoiceDialog(Context context) {
        super(context, R.style.xc_s_dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (String s : new String[]{"男", "女", "取消"}) {
            TextView tv = new TextView(context);
            tv.setText(s);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(this);
            layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        String s = ((TextView) v).getText().toString();
        if (!"取消".equals(s) && sexChangeListener != null) {
            sexChangeListener.onSexChange(s);
        }
        dismiss();
    }

    public void setSexChangeListener(SexChangeListener sexChangeListener) {
        this.sexChangeListener = sexChangeListener;
    }

    public interface SexChangeListener {
        void onSexChange(String s);
    }
}

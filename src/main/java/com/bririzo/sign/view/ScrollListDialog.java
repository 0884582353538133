package com.bririzo.sign.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.sign.R;

import java.util.List;

/**
 * 底部弹出的单选列表: 选一项后确定, 回调选中的位置
 */
public class ScrollListDialog extends Dialog {

    private ListView listView;
    private OnConfirmListener onConfirmListener;

    public ScrollListDialog(Context context) {
        this(context, "请选择");
    }

    protected ScrollListDialog(Context context, String titleText) {
        super(context, R.style.xc_s_dialog);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        layout.addView(title);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        for (TextView tv : new TextView[]{cancel, confirm}) {
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            buttons.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = listView.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    return;
                }
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(position);
                }
                dismiss();
            }
        });
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置当前选中项
     */
    public void setCurrentItem(int position) {
        listView.setItemChecked(position, true);
    }

    public void setList(List<String> list) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, list));
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(int position);
    }
}

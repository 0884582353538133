package com.bririzo.ehp.view.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 升级对话框: 版本说明, 按钮(取消 / 下次再说 / 立即升级), 下载时换成进度条; 点击由子类处理
 */
public abstract class UpgradeDialog extends Dialog implements View.OnClickListener {

    public TextView xc_id_dialog_content;
    public LinearLayout xc_id_dialog_ll_percent_btns;
    public TextView xc_id_dialog_query_cancel;
    public View line1;
    public TextView xc_id_dialog_next_update;
    public View line2;
    public TextView xc_id_dialog_query_confirm;
    public CustomProgressWithPercentView xc_id_dialog_fl_percent;

    public UpgradeDialog(Context context, DownLoadModel downLoadModel) {
        super(context, R.style.xc_s_dialog);
        setContentView(R.layout.xc_l_dialog_upgrade);
        setCancelable(false);
        xc_id_dialog_content = (TextView) findViewById(R.id.xc_id_dialog_content);
        xc_id_dialog_ll_percent_btns = (LinearLayout) findViewById(R.id.xc_id_dialog_ll_percent_btns);
        xc_id_dialog_query_cancel = (TextView) findViewById(R.id.xc_id_dialog_query_cancel);
        line1 = findViewById(R.id.line1);
        xc_id_dialog_next_update = (TextView) findViewById(R.id.xc_id_dialog_next_update);
        line2 = findViewById(R.id.line2);
        xc_id_dialog_query_confirm = (TextView) findViewById(R.id.xc_id_dialog_query_confirm);
        xc_id_dialog_fl_percent = (CustomProgressWithPercentView) findViewById(R.id.xc_id_dialog_fl_percent);
        View fl_percent = findViewById(R.id.xc_id_dialog_identify_custom_progress_fl_percent);

        xc_id_dialog_content.setText("发现新版本 " + downLoadModel.getVersion()
                + (downLoadModel.getSize() == null ? "" : " (" + downLoadModel.getSize() + ")")
                + (downLoadModel.getContent() == null ? "" : "\n\n" + downLoadModel.getContent()));
        xc_id_dialog_query_cancel.setText("取消");
        xc_id_dialog_next_update.setText("下次再说");
        xc_id_dialog_query_confirm.setText("立即升级");
        xc_id_dialog_fl_percent.setVisibility(View.GONE);
        for (View v : new View[]{xc_id_dialog_query_cancel, xc_id_dialog_next_update, xc_id_dialog_query_confirm, fl_percent}) {
            v.setOnClickListener(this);
        }
    }
}

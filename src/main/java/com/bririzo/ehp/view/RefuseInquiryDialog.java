package com.bririzo.ehp.view;

import android.content.Context;
import android.view.Gravity;

import com.bririzo.sign.view.ScrollListDialog;

/**
 * 拒绝接诊: 选一条拒绝原因后确定, 回调选中的位置
 */
public class RefuseInquiryDialog extends ScrollListDialog {

    public RefuseInquiryDialog(Context context) {
        super(context, "请选择拒绝原因");
        getWindow().setGravity(Gravity.CENTER);
    }
}

package com.bririzo.ehp.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * 输入签名密码的对话框, 确定时由 confirmBtn() 取 getPin()
 */
public abstract class SignCodeDialog extends CommonDialog {

    private EditText et_pin;

    public SignCodeDialog(Context context) {
        super(context, "请输入签名密码", "取消", "确定");
    }

    @Override
    public void initDialog() {
        super.initDialog();
        et_pin = new EditText(getContext());
        et_pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_pin.setHint("签名密码");
        dialogLayout.addView(et_pin, dialogLayout.indexOfChild(tv_content) + 1);
    }

    public String getPin() {
        return et_pin.getText().toString().trim();
    }
}

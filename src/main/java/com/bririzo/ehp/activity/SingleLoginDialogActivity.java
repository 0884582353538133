package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.CheckLoginDevice;
import com.bririzo.ehp.util.LoginOutUtil;
import com.bririzo.ehp.view.CommonDialog;
import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * 账号在其他设备登录的提示：确定后退出登录，回到登录页
 */
public class SingleLoginDialogActivity extends DBActivity {

    private CheckLoginDevice checkLoginDevice;

    @Override
    public void initWidgets() {
        checkLoginDevice = (CheckLoginDevice) getIntent().getSerializableExtra("single_login");
        CommonDialog dialog = new CommonDialog(this, "您的账号已在其他设备（" + checkLoginDevice.getModel() + "）登录，请重新登录", "", "确定") {
            @Override
            public void confirmBtn() {
                dismiss();
                LoginOutUtil.loginOut(SingleLoginDialogActivity.this);
                XCApplication.AppExit();
                myStartActivity(RegisterActivity.class);
            }
        };
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

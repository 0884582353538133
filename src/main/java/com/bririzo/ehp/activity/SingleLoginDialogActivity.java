package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.CheckLoginDevice;

/**
 * 账号在其他设备登录的提示
 */
public class SingleLoginDialogActivity extends DBActivity {

    private CheckLoginDevice checkLoginDevice;

    @Override
    public void initWidgets() {
        checkLoginDevice = (CheckLoginDevice) getIntent().getSerializableExtra("single_login");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 系统设置
 */
public class SystemSettingActivity extends DBActivity {

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

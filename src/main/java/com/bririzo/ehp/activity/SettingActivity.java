package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 设置
 */
public class SettingActivity extends DBActivity {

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

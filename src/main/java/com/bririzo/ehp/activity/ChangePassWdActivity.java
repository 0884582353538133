package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 修改密码
 */
public class ChangePassWdActivity extends DBActivity {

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

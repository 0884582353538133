package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 系统消息
 */
public class SystemMessageActivity extends DBActivity {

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

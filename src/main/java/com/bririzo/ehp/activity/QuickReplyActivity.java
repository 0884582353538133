package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 快捷回复，返回reply_result
 */
public class QuickReplyActivity extends DBActivity {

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

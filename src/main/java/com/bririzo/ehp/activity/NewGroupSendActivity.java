package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 群发
 */
public class NewGroupSendActivity extends DBActivity {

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

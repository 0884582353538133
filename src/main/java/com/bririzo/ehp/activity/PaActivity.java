package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 购药服务
 */
public class PaActivity extends DBActivity {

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

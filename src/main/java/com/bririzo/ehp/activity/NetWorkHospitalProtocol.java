package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 互联网医院多点执业协议
 */
public class NetWorkHospitalProtocol extends DBActivity {

    private String goneview;
    private String netUrl;

    @Override
    public void initWidgets() {
        goneview = getIntent().getStringExtra("goneview");
        netUrl = getIntent().getStringExtra("netUrl");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

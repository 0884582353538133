package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 待恢复的患者
 */
public class PatientsRecoverActivity extends DBActivity {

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

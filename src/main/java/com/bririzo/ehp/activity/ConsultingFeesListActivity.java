package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 统一设置咨询费
 */
public class ConsultingFeesListActivity extends DBActivity {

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

package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 处方详情
 */
public class RecommendDetailActivity extends DBActivity {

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

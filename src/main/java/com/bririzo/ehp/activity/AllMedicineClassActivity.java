package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 所有用药分类
 */
public class AllMedicineClassActivity extends DBActivity {

    private int interFlag;

    public static final String INTER_FLAG = "interFlag";

    @Override
    public void initWidgets() {
        interFlag = getIntent().getIntExtra(INTER_FLAG, 0);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

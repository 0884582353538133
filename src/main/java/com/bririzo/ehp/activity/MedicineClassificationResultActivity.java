package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 药品分类结果
 */
public class MedicineClassificationResultActivity extends DBActivity {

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

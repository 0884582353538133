package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

import java.util.ArrayList;

/**
 * 群发时选择患者
 */
public class BatchSelectPatientsActivity extends DBActivity {

    private ArrayList<String> selectInfo;

    @Override
    public void initWidgets() {
        selectInfo = (ArrayList<String>) getIntent().getSerializableExtra("select_info");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

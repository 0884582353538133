package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 选择科室，返回DEPARTMENT
 */
public class DepartmentActivity extends DBActivity {

    private String department;

    @Override
    public void initWidgets() {
        department = getIntent().getStringExtra("DEPARTMENT");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

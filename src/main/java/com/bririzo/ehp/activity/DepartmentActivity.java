package com.bririzo.ehp.activity;

import android.content.Intent;

import com.bririzo.ehp.model.DoctorInfoBean;

/**
 * 填写科室（自定义科室名），返回DEPARTMENT
 */
public class DepartmentActivity extends ChangePersonalDataActivity {

    private String department;

    @Override
    public void initWidgets() {
        super.initWidgets();
        department = getIntent().getStringExtra("DEPARTMENT");
        et_content.setHint("请填写科室");
        et_content.setText(department);
    }

    @Override
    protected Intent result(String text) {
        DoctorInfoBean.DataEntity bean = new DoctorInfoBean.DataEntity();
        bean.setCustomDepartmentName(text);
        return new Intent().putExtra("DEPARTMENT", bean);
    }
}

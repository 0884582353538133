package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.InquirerInfoBean;

/**
 * 就诊人信息
 */
public class InquirerInfoActivity extends DBActivity {

    private InquirerInfoBean inquirerInfoBean;
    private String patientId;

    public static void launch(Context context, InquirerInfoBean inquirerInfoBean, String patientId) {
        Intent intent = new Intent(context, InquirerInfoActivity.class);
        intent.putExtra("inquirerInfo", inquirerInfoBean);
        intent.putExtra("patientId", patientId);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        inquirerInfoBean = (InquirerInfoBean) getIntent().getSerializableExtra("inquirerInfo");
        patientId = getIntent().getStringExtra("patientId");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

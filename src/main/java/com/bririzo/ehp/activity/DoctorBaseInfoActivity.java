package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;

/**
 * 医生基本信息（已认证）：我的证件
 */
public class DoctorBaseInfoActivity extends DBActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, DoctorBaseInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_doctor_base_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_my_certificates).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_my_certificates) {
            MyCertificatesActivity.actionStart(this);
        }
    }

    @Override
    public void onNetRefresh() {
    }
}

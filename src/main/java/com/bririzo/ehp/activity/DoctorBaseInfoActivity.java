package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;

/**
 * 医生基本信息（已认证）
 */
public class DoctorBaseInfoActivity extends DBActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, DoctorBaseInfoActivity.class));
    }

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

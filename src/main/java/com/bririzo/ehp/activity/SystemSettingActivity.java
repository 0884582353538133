package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.service.FloatBtnService;
import com.bririzo.ehp.util.SP.GlobalConfigSP;

/**
 * 系统设置：悬浮按钮开关、接口列表
 */
public class SystemSettingActivity extends DBActivity {

    private CheckBox cb_float_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        cb_float_btn = getViewById(R.id.cb_float_btn);
        cb_float_btn.setChecked(GlobalConfigSP.getFloatBtnFlag());
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_http_list).setOnClickListener(this);
        cb_float_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfigSP.setFloatBtnFlag(isChecked);
                Intent service = new Intent(SystemSettingActivity.this, FloatBtnService.class);
                if (isChecked) {
                    startService(service);
                } else {
                    stopService(service);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_http_list) {
            myStartActivity(HttpListActivity.class);
        }
    }

    @Override
    public void onNetRefresh() {
    }
}

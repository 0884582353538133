package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 患者的聊天图片
 */
public class PatientInfoChatPhotoActivity extends DBActivity {

    private String patientId;

    @Override
    public void initWidgets() {
        patientId = getIntent().getStringExtra("patientId");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}

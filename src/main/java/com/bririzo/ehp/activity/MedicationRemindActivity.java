package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 患者用药提醒
 */
public class MedicationRemindActivity extends DBActivity {

    private String notificationId;

    @Override
    public void initWidgets() {
        notificationId = getIntent().getStringExtra("notificationId");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
